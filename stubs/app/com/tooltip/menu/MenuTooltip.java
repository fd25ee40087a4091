// Stand-in for the menu tooltip library (not served): a popup with the item's title by its action view.
package com.tooltip.menu;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class MenuTooltip {
    private static final long HIDE_AFTER_MS = 3000L;
    private final MenuItem menuItem;
    private boolean below;
    private boolean autoHide;
    private boolean clickToHide;
    private boolean arrow;
    private boolean shadow;
    private int color = 0xFF333333;

    public MenuTooltip(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public MenuTooltip bottom() {
        below = true;
        return this;
    }

    public MenuTooltip autoHide() {
        autoHide = true;
        return this;
    }

    public MenuTooltip clickToHide() {
        clickToHide = true;
        return this;
    }

    public MenuTooltip withArrow() {
        arrow = true;
        return this;
    }

    public MenuTooltip color(int color) {
        this.color = color;
        return this;
    }

    public MenuTooltip withShadow() {
        shadow = true;
        return this;
    }

    // Shows once the action view is attached to its window
    public void show() {
        final View anchor = menuItem.getActionView();
        if (anchor == null) {
            return;
        }
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (anchor.getWindowToken() != null) {
                    showAt(anchor);
                }
            }
        });
    }

    private void showAt(View anchor) {
        LinearLayout content = new LinearLayout(anchor.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView text = new TextView(anchor.getContext());
        text.setText(menuItem.getTitle());
        text.setTextColor(0xFFFFFFFF);
        text.setPadding(24, 16, 24, 16);
        text.setBackgroundColor(color);
        if (arrow) {
            TextView tip = new TextView(anchor.getContext());
            tip.setText(below ? "\u25B2" : "\u25BC");
            tip.setTextColor(color);
            content.addView(tip);
        }
        content.addView(text, below ? content.getChildCount() : 0);
        final PopupWindow popup = new PopupWindow(content, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(clickToHide);
        if (shadow) {
            popup.setElevation(8f);
        }
        if (clickToHide) {
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
        }
        if (below) {
            popup.showAsDropDown(anchor);
        } else {
            content.measure(0, 0);
            popup.showAsDropDown(anchor, 0, -anchor.getHeight() - content.getMeasuredHeight());
        }
        if (autoHide) {
            anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popup.dismiss();
                }
            }, HIDE_AFTER_MS);
        }
    }
}
