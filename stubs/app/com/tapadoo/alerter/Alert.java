// Stand-in for Alerter's Alert view (not served): the view type that alerts are attached as.
package com.tapadoo.alerter;

import android.content.Context;
import android.widget.FrameLayout;

public class Alert extends FrameLayout {
    /**
     * Only calls FrameLayout's constructor, whereas Alerter's Alert also inflates its alert
     * layout.
     */
    public Alert(Context context) {
        super(context);
    }
}
