/*
 * Splash screen that plays its bound animation and, when the animation ends, opens MainActivity
 * and finishes itself. The other animator callbacks do nothing.
 */
package com.brisaza.cutegirls.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.brisaza.cutegirls.R;
import com.brisaza.cutegirls.databinding.SplashBinding;

import java.util.HashMap;

public final class SplashActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((SplashBinding) DataBindingUtil.setContentView((Activity) this, R.layout.activity_splash)).animationView
                .addAnimatorListener((Animator.AnimatorListener) new Animator.AnimatorListener() {

            @Override
            public final void onAnimationRepeat(Animator animator) {
            }

            @Override
            public final void onAnimationStart(Animator animator) {
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                Intent intent = new Intent((Context) SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(intent);
                // Finishing removes the splash from the back stack, so pressing back in
                // MainActivity does not return here.
                SplashActivity.this.finish();
            }

            @Override
            public final void onAnimationCancel(Animator animator) {
            }
        });
    }

    @Override
    public final View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
