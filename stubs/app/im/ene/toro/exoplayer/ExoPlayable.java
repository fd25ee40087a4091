// Stand-in for toro's ExoPlayable: a Playable backed by a SimpleExoPlayer from an ExoCreator.
package im.ene.toro.exoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import im.ene.toro.media.VolumeInfo;

public class ExoPlayable implements Playable {

    private final ExoCreator creator;
    private final Uri uri;
    private SimpleExoPlayer player;
    private PlayerView view;
    private boolean sourcePrepared;

    public ExoPlayable(ExoCreator creator, Uri uri) {
        this.creator = creator;
        this.uri = uri;
    }

    @Override
    public void prepare(boolean prepareSource) {
        if (player == null) {
            player = creator.createPlayer();
            sourcePrepared = false;
            if (view != null) {
                view.setPlayer(player);
            }
        }
        if (prepareSource && !sourcePrepared) {
            player.setMediaSource(creator.createMediaSource(uri));
            player.prepare();
            sourcePrepared = true;
        }
    }

    @Override
    public void setPlayerView(PlayerView view) {
        if (this.view != null && this.view != view && this.view.getPlayer() == player) {
            this.view.setPlayer(null);
        }
        this.view = view;
        if (view != null) {
            view.setPlayer(player);
        }
    }

    @Override
    public void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null
                && player.getPlayWhenReady()
                && player.getPlaybackState() != Player.STATE_ENDED;
    }

    @Override
    public void release() {
        if (view != null) {
            if (view.getPlayer() == player) {
                view.setPlayer(null);
            }
            view = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        sourcePrepared = false;
    }

    @Override
    public void setVolumeInfo(VolumeInfo info) {
        if (player != null && info != null) {
            player.setVolume(info.isMute() ? 0f : info.getVolume());
        }
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void seekTo(int window, long position) {
        if (player != null) {
            player.seekTo(window, position);
        }
    }
}
