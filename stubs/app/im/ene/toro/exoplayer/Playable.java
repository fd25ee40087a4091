// Stand-in for toro's Playable: one video source played by one ExoPlayer.
package im.ene.toro.exoplayer;

import com.google.android.exoplayer2.ui.PlayerView;

import im.ene.toro.media.VolumeInfo;

public interface Playable {

    /** Prepare (creates the player; sets and prepares the source when asked). */
    void prepare(boolean prepareSource);

    /** Show the player in this view; null detaches. */
    void setPlayerView(PlayerView view);

    /** Play. */
    void play();

    /** Pause. */
    void pause();

    /** Whether it is playing. */
    boolean isPlaying();

    /** Release. */
    void release();

    /** Set the volume. */
    void setVolumeInfo(VolumeInfo info);
}
