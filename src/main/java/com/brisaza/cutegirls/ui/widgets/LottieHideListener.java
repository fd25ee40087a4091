package com.brisaza.cutegirls.ui.widgets;

import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieAnimationView;
import com.brisaza.cutegirls.utils.ExtensionsKt;

public final class LottieHideListener implements com.bumptech.glide.f.e<Drawable> {
    final LottieAnimationView lottieView;

    /**
     * Both callbacks hide the animation and return false, so Glide still handles the result
     * itself.
     */
    @Override
    public final boolean a() {
        ExtensionsKt.hide(this.lottieView);
        return false;
    }

    @Override
    public final boolean b() {
        ExtensionsKt.hide(this.lottieView);
        return false;
    }

    LottieHideListener(LottieAnimationView lottieView) {
        this.lottieView = lottieView;
    }
}
