/*
 * A staggered grid layout manager fixed to vertical orientation that turns off predictive item
 * animations and catches any Throwable thrown during child layout, printing it instead of
 * rethrowing. It also exposes a static default span value and a shared Holder instance.
 */
package com.brisaza.cutegirls.ui.widgets;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * Set to 1 here and again in the static block, and nothing in this class changes it
     * afterwards, so getDefaultSpan returns 1.
     */
    private static int defaultSpan = 1;

    /**
     * Holder carries no state; its public constructor only delegates to the private one and
     * ignores the byte argument.
     */
    public static final class Holder {
        private Holder() {
        }

        public Holder(byte ignored) {
            this();
        }
    }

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

    public static final int getDefaultSpan() {
        return defaultSpan;
    }

    public static final Holder defaults = new Holder((byte) 0);

    static {
        defaultSpan = 1;
    }

    /**
     * spanCount is passed to the superclass without any check; the grid is vertical.
     */
    public ExStaggeredGridLayoutManager(int spanCount) {
        super(spanCount, VERTICAL);
    }
}
