/*
 * Handles a tap on a photo grid cell by passing the holder's current adapter position, the
 * resource at that position and the holder itself to the grid adapter's item click callback.
 */
package com.brisaza.cutegirls.ui.widgets;

import android.view.View;

final class PhotoClickListener implements View.OnClickListener {
    final ImageViewHolder holder;
    final PhotoGridAdapter adapter;

    @Override
    public final void onClick(View view) {
        // The position is -1 (NO_POSITION) while the holder is being removed or not yet laid out.
        // That case, and any position at or past the item count, is ignored, so a tap never
        // indexes outside the list.
        int position = this.holder.getAdapterPosition();
        int itemCount = this.adapter.getItemCount();
        if (position < 0) {
            return;
        } else {
            if (itemCount > position) {
                adapter.itemClickListener.invoke(position, this.adapter.resources.get(position), this.holder);
            }
        }
    }

    PhotoClickListener(PhotoGridAdapter adapter, ImageViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }
}
