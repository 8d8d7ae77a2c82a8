// Stand-in for an in-house list adapter library (not on any registry): same adapter under its other package name.
package common.ui.list.adapter;

import android.content.Context;

import java.util.List;

public abstract class UniversalAdapter<T> extends lib.ui.list.adapter.UniversalAdapter<T> {
    public UniversalAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }
}
