// Stand-in for toro's ToroPlayer: a list item that can play a video inside a Container.
package im.ene.toro;

import android.view.View;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public interface ToroPlayer {

    /** Play order (the adapter position). */
    int getPlayerOrder();

    /** Whether it is playing. */
    boolean isPlaying();

    /** The player view. */
    View getPlayerView();

    /** Pause. */
    void pause();

    /** Whether it wants to play now. */
    boolean wantsToPlay();

    /** Play. */
    void play();

    /** Current playback info. */
    PlaybackInfo getCurrentPlaybackInfo();

    /** Release. */
    void release();

    /** Initialize with the container and the info to resume from. */
    void initialize(Container container, PlaybackInfo info);

    /** Playback events. */
    interface EventListener {
        /** First frame rendered. */
        void a();

        /** Buffering. */
        void b();

        /** Playing. */
        void c();

        /** Paused. */
        void d();

        /** Completed. */
        void e();
    }
}
