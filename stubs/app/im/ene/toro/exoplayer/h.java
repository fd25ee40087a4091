// Stand-in for toro's Playable: one video source played by one ExoPlayer.
package im.ene.toro.exoplayer;

import com.google.android.exoplayer2.ui.PlayerView;

import im.ene.toro.media.VolumeInfo;

public interface h {

    /** Prepare (creates the player; sets and prepares the source when asked). */
    void a(boolean prepareSource);

    /** Show the player in this view; null detaches. */
    void a(PlayerView view);

    /** Play. */
    void f();

    /** Pause. */
    void e();

    /** Whether it is playing. */
    boolean c();

    /** Release. */
    void b();

    /** Set the volume. */
    void a(VolumeInfo info);
}
