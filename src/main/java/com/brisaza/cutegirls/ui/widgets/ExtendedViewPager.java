/*
 * A ViewPager that passes touch interception to the standard pager but returns false when that
 * call throws IllegalArgumentException, so the event goes on to the child views instead of ending
 * in an exception.
 */
package com.brisaza.cutegirls.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class ExtendedViewPager extends ViewPager {
    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Only IllegalArgumentException is caught here; any other exception from the superclass still
     * propagates to the caller.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = false;
        try {
            intercepted = super.onInterceptTouchEvent(event);
            return intercepted;
        } catch (IllegalArgumentException ex) {
            // Treat touch events the pager fails on as not intercepted
            return false;
        }
    }


}
