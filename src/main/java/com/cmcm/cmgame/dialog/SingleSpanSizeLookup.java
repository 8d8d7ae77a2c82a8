/*
 * Grid span rule for the quit dialog's list. It gives each position exactly one span, so a row
 * holds as many items as the grid has spans.
 */
package com.cmcm.cmgame.dialog;

import androidx.recyclerview.widget.GridLayoutManager;

public class SingleSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final QuitDialog owner;

    public SingleSpanSizeLookup(QuitDialog owner) {

        this.owner = owner;
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }


}
