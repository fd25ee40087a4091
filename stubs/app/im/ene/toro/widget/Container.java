// Stand-in for toro's Container: a RecyclerView that plays its most visible player items.
package im.ene.toro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import im.ene.toro.a_2;
import im.ene.toro.c_2;
import im.ene.toro.d_2;
import im.ene.toro.e;
import im.ene.toro.media.PlaybackInfo;

public class Container extends RecyclerView {

    private c_2 playerSelector = c_2.a;
    private a_2 cacheManager;
    private final Map<Object, PlaybackInfo> savedInfos = new HashMap<>();
    private final Set<d_2> initialized = new HashSet<>();
    private boolean dispatching;
    private final Runnable dispatchRunnable = new Runnable() {
        @Override
        public void run() {
            dispatch();
        }
    };

    public Container(Context context) {
        super(context);
    }

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerSelector(c_2 selector) {
        playerSelector = selector != null ? selector : c_2.a;
        scheduleDispatch();
    }

    public void setCacheManager(a_2 manager) {
        cacheManager = manager;
        savedInfos.clear();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scheduleDispatch();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            scheduleDispatch();
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        scheduleDispatch();
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof d_2) {
            release((d_2) holder);
        }
        scheduleDispatch();
    }

    // Hidden (as a stopped activity's window is), its players pause; shown again, the most visible one plays on
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        scheduleDispatch();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(dispatchRunnable);
        for (d_2 player : attachedPlayers()) {
            release(player);
        }
        for (d_2 player : new ArrayList<>(initialized)) {
            release(player);
        }
        super.onDetachedFromWindow();
    }

    private void scheduleDispatch() {
        removeCallbacks(dispatchRunnable);
        post(dispatchRunnable);
    }

    private void dispatch() {
        if (dispatching) {
            return;
        }
        dispatching = true;
        try {
            List<d_2> attached = attachedPlayers();
            final Map<d_2, Float> visible = new HashMap<>();
            List<d_2> candidates = new ArrayList<>();
            for (d_2 player : attached) {
                if (player.y()) {
                    candidates.add(player);
                    visible.put(player, e.a(player, this));
                }
            }
            Collections.sort(candidates, new Comparator<d_2>() {
                @Override
                public int compare(d_2 p1, d_2 p2) {
                    int byVisibility = Float.compare(visible.get(p2), visible.get(p1));
                    return byVisibility != 0 ? byVisibility : Integer.compare(p1.C(), p2.C());
                }
            });
            Collection<d_2> selected = isShown() ? playerSelector.a(this, candidates) : null;
            if (selected == null) {
                selected = Collections.emptyList();
            }
            for (d_2 player : attached) {
                if (!selected.contains(player) && player.v()) {
                    player.x();
                }
            }
            for (d_2 player : selected) {
                if (player.v()) {
                    continue;
                }
                if (initialized.add(player)) {
                    player.a(this, savedInfo(player));
                }
                player.z();
            }
        } finally {
            dispatching = false;
        }
    }

    private List<d_2> attachedPlayers() {
        List<d_2> players = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof d_2) {
                players.add((d_2) holder);
            }
        }
        return players;
    }

    private PlaybackInfo savedInfo(d_2 player) {
        if (cacheManager != null) {
            Object key = cacheManager.c(player.C());
            PlaybackInfo info = key == null ? null : savedInfos.get(key);
            if (info != null) {
                return info;
            }
        }
        return new PlaybackInfo();
    }

    private void release(d_2 player) {
        if (initialized.remove(player) && cacheManager != null) {
            Object key = cacheManager.c(player.C());
            if (key != null) {
                savedInfos.put(key, player.A());
            }
        }
        player.x();
        player.B();
    }
}
