/*
 * A vertical list layout manager that turns off predictive item animations and catches any
 * Throwable thrown while laying out children. It prints the stack trace and does not rethrow.
 */
package com.brisaza.cutegirls.ui.widgets;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ExLinearLayoutManager extends LinearLayoutManager {
    public ExLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Returning false makes RecyclerView skip the pre-layout pass that predictive add and remove
     * animations need.
     */
    @Override
    public final boolean supportsPredictiveItemAnimations() {
        return false;
    }


    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Log layout failures instead of crashing
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
