/*
 * A RecyclerView view holder that looks up the photo and play icon image views once, when the
 * holder is created, so binding does not repeat the lookups.
 */
package com.brisaza.cutegirls.ui.widgets;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisaza.cutegirls.R;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    final ImageView playIcon;

    final ImageView image;

    /**
     * The item layout must contain imgPhoto and imgPlay as ImageViews; a missing id leaves the
     * field null.
     */
    public ImageViewHolder(View v) {
        super(v);
        View view = v.findViewById(R.id.imgPhoto);
        this.image = (ImageView) view;
        view = v.findViewById(R.id.imgPlay);
        this.playIcon = (ImageView) view;
    }
}
