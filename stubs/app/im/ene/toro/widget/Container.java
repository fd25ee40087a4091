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

import im.ene.toro.CacheManager;
import im.ene.toro.PlayerSelector;
import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.media.PlaybackInfo;

public class Container extends RecyclerView {

    private PlayerSelector playerSelector = PlayerSelector.DEFAULT;
    private CacheManager cacheManager;
    private final Map<Object, PlaybackInfo> savedInfos = new HashMap<>();
    private final Set<ToroPlayer> initialized = new HashSet<>();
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

    public void setPlayerSelector(PlayerSelector selector) {
        playerSelector = selector != null ? selector : PlayerSelector.DEFAULT;
        scheduleDispatch();
    }

    public void setCacheManager(CacheManager manager) {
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
        if (holder instanceof ToroPlayer) {
            release((ToroPlayer) holder);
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
        for (ToroPlayer player : attachedPlayers()) {
            release(player);
        }
        for (ToroPlayer player : new ArrayList<>(initialized)) {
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
            List<ToroPlayer> attached = attachedPlayers();
            final Map<ToroPlayer, Float> visible = new HashMap<>();
            List<ToroPlayer> candidates = new ArrayList<>();
            for (ToroPlayer player : attached) {
                if (player.wantsToPlay()) {
                    candidates.add(player);
                    visible.put(player, ToroUtil.visibleAreaOffset(player, this));
                }
            }
            Collections.sort(candidates, new Comparator<ToroPlayer>() {
                @Override
                public int compare(ToroPlayer p1, ToroPlayer p2) {
                    int byVisibility = Float.compare(visible.get(p2), visible.get(p1));
                    return byVisibility != 0 ? byVisibility : Integer.compare(p1.getPlayerOrder(), p2.getPlayerOrder());
                }
            });
            Collection<ToroPlayer> selected = isShown() ? playerSelector.select(this, candidates) : null;
            if (selected == null) {
                selected = Collections.emptyList();
            }
            for (ToroPlayer player : attached) {
                if (!selected.contains(player) && player.isPlaying()) {
                    player.pause();
                }
            }
            for (ToroPlayer player : selected) {
                if (player.isPlaying()) {
                    continue;
                }
                if (initialized.add(player)) {
                    player.initialize(this, savedInfo(player));
                }
                player.play();
            }
        } finally {
            dispatching = false;
        }
    }

    private List<ToroPlayer> attachedPlayers() {
        List<ToroPlayer> players = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof ToroPlayer) {
                players.add((ToroPlayer) holder);
            }
        }
        return players;
    }

    private PlaybackInfo savedInfo(ToroPlayer player) {
        if (cacheManager != null) {
            Object key = cacheManager.getKeyForOrder(player.getPlayerOrder());
            PlaybackInfo info = key == null ? null : savedInfos.get(key);
            if (info != null) {
                return info;
            }
        }
        return new PlaybackInfo();
    }

    private void release(ToroPlayer player) {
        if (initialized.remove(player) && cacheManager != null) {
            Object key = cacheManager.getKeyForOrder(player.getPlayerOrder());
            if (key != null) {
                savedInfos.put(key, player.getCurrentPlaybackInfo());
            }
        }
        player.pause();
        player.release();
    }
}
