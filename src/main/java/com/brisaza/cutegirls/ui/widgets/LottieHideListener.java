/*
 * A Glide request listener that hides a Lottie loading animation when the image request ends,
 * whether it succeeded or failed. Both callbacks return false, so Glide still goes on to update
 * the target itself.
 */
package com.brisaza.cutegirls.ui.widgets;

import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brisaza.cutegirls.utils.ExtensionsKt;

public final class LottieHideListener implements RequestListener<Drawable> {
    final LottieAnimationView lottieView;

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        ExtensionsKt.gone(this.lottieView);
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        ExtensionsKt.gone(this.lottieView);
        return false;
    }

    /**
     * Package-private; PhotoPagerAdapter creates one for each page's preview request.
     */
    LottieHideListener(LottieAnimationView lottieView) {
        this.lottieView = lottieView;
    }
}
