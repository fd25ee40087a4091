/*
 * Gives the splash screen its animation view, found once by id under the inflated root after the
 * base constructor has tagged that root with this binding.
 */
package com.brisaza.cutegirls.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import com.airbnb.lottie.LottieAnimationView;
import com.brisaza.cutegirls.R;

/** Stands for the data-binding compiler's class for activity_splash (written by hand: no compiler here). */
public class SplashBinding extends LayoutBinding {
    @NonNull public final LottieAnimationView animationView;

    public SplashBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        animationView = root.findViewById(R.id.animationView);
    }
}
