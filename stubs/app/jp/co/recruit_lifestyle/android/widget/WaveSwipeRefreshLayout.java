// Stand-in for WaveSwipeRefreshLayout (not served): hands on to androidx SwipeRefreshLayout.
package jp.co.recruit_lifestyle.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class WaveSwipeRefreshLayout extends SwipeRefreshLayout {
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public WaveSwipeRefreshLayout(Context context) {
        super(context);
    }

    public WaveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The wave is the indicator's background here
    public void setWaveColor(int color) {
        setProgressBackgroundColorSchemeColor(color);
    }
}
