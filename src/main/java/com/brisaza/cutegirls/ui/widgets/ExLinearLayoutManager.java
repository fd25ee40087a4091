package com.brisaza.cutegirls.ui.widgets;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ExLinearLayoutManager extends LinearLayoutManager {
    @Override
    public final boolean c() {
        return false;
    }


    /**
     * Any Throwable from the superclass call is printed and swallowed, so this method never
     * throws.
     */
    @Override
    public final void c(RecyclerView.p recycler, RecyclerView.t state) {
        // Log layout failures instead of crashing
        try {
            super.c(recycler, state);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
