/*
 * Gives the albums page its wave pull-to-refresh layout, grid list and loading animation, each
 * found once by id under the inflated root after the base constructor has tagged it. Nothing is
 * bound from data; the owner drives these views itself.
 */
package com.brisaza.cutegirls.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;
import com.brisaza.cutegirls.R;

/** Stands for the data-binding compiler's class for fragment_girls (written by hand: no compiler here). */
public class GirlsBinding extends LayoutBinding {
    @NonNull public final WaveSwipeRefreshLayout swipeLayout;
    @NonNull public final RecyclerView rvGirls;
    @NonNull public final LottieAnimationView lottieView;

    public GirlsBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        swipeLayout = root.findViewById(R.id.swipeLayout);
        rvGirls = root.findViewById(R.id.rvGirls);
        lottieView = root.findViewById(R.id.lottieView);
    }
}
