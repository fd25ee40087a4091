/*
 * Gives the photo detail screen typed access to its toolbar, pager, banner ad, album button,
 * shadow layout and description text. Each field is found once by id under the root passed in,
 * after the base constructor has tagged that root with this binding. Nothing is bound from data,
 * so the screen sets these views itself.
 */
package com.brisaza.cutegirls.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.brisaza.cutegirls.ui.widgets.ExtendedViewPager;
import com.google.android.gms.ads.AdView;
import com.brisaza.cutegirls.R;

/** Stands for the data-binding compiler's class for activity_detail (written by hand: no compiler here). */
public class DetailBinding extends LayoutBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final ExtendedViewPager viewPager;
    @NonNull public final AdView adView;
    @NonNull public final Button fabAlbum;
    @NonNull public final LinearLayout viewShadow;
    @NonNull public final TextView tvDesc;

    public DetailBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        viewPager = root.findViewById(R.id.viewPager);
        adView = root.findViewById(R.id.adView);
        fabAlbum = root.findViewById(R.id.fabAlbum);
        viewShadow = root.findViewById(R.id.viewShadow);
        tvDesc = root.findViewById(R.id.tvDesc);
    }
}
