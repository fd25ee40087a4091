/*
 * Reports a tap on a video item to the adapter's click callback with the position captured at bind
 * time and the resource now at that position in the adapter's list.
 */
package com.brisaza.cutegirls.ui.widgets;

import android.view.View;

final class VideoClickListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final int position;

    @Override
    public final void onClick(View view) {
        // Throws IndexOutOfBoundsException if the list has shrunk below the stored position since
        // binding.
        VideoAdapter.getItemClickListener(adapter).invoke(position, VideoAdapter.getResources(adapter).get(position));
    }

    VideoClickListener(VideoAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }
}
