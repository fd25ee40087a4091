// Stand-in for toro's ExoPlayerViewHelper: plays one uri in a ToroPlayer's PlayerView and reports events.
package im.ene.toro.exoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public class ExoPlayerViewHelper {

    private final ToroPlayer toroPlayer;
    private final Uri uri;
    private final ExoCreator creator;
    private final List<ToroPlayer.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Player.Listener exoListener = new Player.Listener() {
        @Override
        public void onRenderedFirstFrame() {
            for (ToroPlayer.EventListener l : listeners) {
                l.a();
            }
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            SimpleExoPlayer player = playable == null ? null : playable.getPlayer();
            boolean playWhenReady = player != null && player.getPlayWhenReady();
            for (ToroPlayer.EventListener l : listeners) {
                if (state == Player.STATE_BUFFERING) {
                    l.b();
                } else if (state == Player.STATE_READY) {
                    if (playWhenReady) {
                        l.c();
                    } else {
                        l.d();
                    }
                } else if (state == Player.STATE_ENDED) {
                    l.e();
                }
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            SimpleExoPlayer player = playable == null ? null : playable.getPlayer();
            boolean ready = player != null && player.getPlaybackState() == Player.STATE_READY;
            for (ToroPlayer.EventListener l : listeners) {
                if (!playWhenReady) {
                    l.d();
                } else if (ready) {
                    l.c();
                }
            }
        }
    };

    private ExoPlayable playable;
    private PlaybackInfo lastInfo = new PlaybackInfo();

    public ExoPlayerViewHelper(ToroPlayer player, Uri uri, ExoCreator creator) {
        this.toroPlayer = player;
        this.uri = uri;
        this.creator = creator;
    }

    /** Initialize: prepare the uri, show it in the player's view and resume from info. */
    public void a(Container container, PlaybackInfo info) {
        setUp(info);
    }

    public void a(ToroPlayer.EventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void b(ToroPlayer.EventListener listener) {
        listeners.remove(listener);
    }

    /** Make sure the playable is prepared. */
    public void b() {
        if (playable == null) {
            setUp(lastInfo);
        } else {
            playable.prepare(true);
        }
    }

    /** Play. */
    public void e() {
        if (playable != null) {
            playable.play();
        }
    }

    /** Pause. */
    public void c() {
        if (playable != null) {
            playable.pause();
        }
    }

    /** Whether it is playing. */
    public boolean d() {
        return playable != null && playable.isPlaying();
    }

    /** Latest playback info. */
    public PlaybackInfo f() {
        SimpleExoPlayer player = playable == null ? null : playable.getPlayer();
        if (player != null) {
            lastInfo = new PlaybackInfo(player.getCurrentMediaItemIndex(), player.getCurrentPosition());
        }
        return lastInfo;
    }

    /** Release, keeping the last playback info. */
    public void a() {
        f();
        if (playable != null) {
            SimpleExoPlayer player = playable.getPlayer();
            if (player != null) {
                player.removeListener(exoListener);
            }
            playable.release();
            playable = null;
        }
    }

    private void setUp(PlaybackInfo info) {
        boolean created = playable == null;
        if (created) {
            playable = new ExoPlayable(creator, uri);
        }
        playable.prepare(true);
        if (created) {
            playable.getPlayer().addListener(exoListener);
        }
        playable.setPlayerView((PlayerView) toroPlayer.getPlayerView());
        if (info != null && info.getResumeWindow() != C.INDEX_UNSET) {
            playable.seekTo(info.getResumeWindow(), info.getResumePosition());
        }
    }
}
