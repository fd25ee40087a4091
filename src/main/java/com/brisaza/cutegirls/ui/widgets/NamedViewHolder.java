/*
 * A RecyclerView view holder that looks up the photo, name and badge views of an item once, by id,
 * when the holder is created.
 */
package com.brisaza.cutegirls.ui.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisaza.cutegirls.R;

public final class NamedViewHolder extends RecyclerView.ViewHolder {
    final TextView badgeView;

    final TextView nameView;

    final ImageView image;

    /**
     * The layout must provide imgPhoto as an ImageView and tvName and tvBadge as TextViews; a
     * missing id leaves that field null, and a wrong view type throws ClassCastException here.
     */
    public NamedViewHolder(View v) {
        super(v);
        View view = v.findViewById(R.id.imgPhoto);
        this.image = (ImageView) view;
        view = v.findViewById(R.id.tvName);
        this.nameView = (TextView) view;
        view = v.findViewById(R.id.tvBadge);
        this.badgeView = (TextView) view;
    }
}
