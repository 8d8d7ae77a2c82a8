/*
 * Abstract source of a fixed number of views, each fetched by index.
 */
package sign.adapter;

import android.view.View;

public abstract class CountedViewProvider<T> {
    public abstract int getCount();
    public abstract View getView(int index);

}
