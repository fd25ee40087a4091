// Stand-in for toro's ToroPlayer: a list item that can play a video inside a Container.
package im.ene.toro;

import android.view.View;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public interface d_2 {

    /** Play order (the adapter position). */
    int C();

    /** Whether it is playing. */
    boolean v();

    /** The player view. */
    View w();

    /** Pause. */
    void x();

    /** Whether it wants to play now. */
    boolean y();

    /** Play. */
    void z();

    /** Current playback info. */
    PlaybackInfo A();

    /** Release. */
    void B();

    /** Initialize with the container and the info to resume from. */
    void a(Container container, PlaybackInfo info);

    /** Playback events. */
    interface b_2 {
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
