/*
 * Adds equal gaps around RecyclerView items: left, right and bottom on every item, and top only on
 * the first, so neighboring items share one gap between them instead of two.
 */
package com.brisaza.cutegirls.ui.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        // A view that is being removed reports position -1, so it gets no top spacing.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing;
        }
    }

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }
}
