/*
 * Gives the video preview screen its toolbar, ExoPlayer view, loading animation and banner ad.
 * Each is found once by id under the inflated root, after the base constructor has tagged that
 * root. The binding binds no data; whoever inflates the layout drives these views.
 */
package com.brisaza.cutegirls.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;
import com.brisaza.cutegirls.R;

/** Stands for the data-binding compiler's class for activity_video_preview (written by hand: no compiler here). */
public class VideoPreviewBinding extends LayoutBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final PlayerView playerViewVideo;
    @NonNull public final LottieAnimationView lottieView;
    @NonNull public final AdView adView;

    public VideoPreviewBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        playerViewVideo = root.findViewById(R.id.playerViewVideo);
        lottieView = root.findViewById(R.id.lottieView);
        adView = root.findViewById(R.id.adView);
    }
}
