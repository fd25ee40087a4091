// Stand-in for toro's PlaybackInfo: the window and position to resume playback from.
package im.ene.toro.media;

import com.google.android.exoplayer2.C;

public class PlaybackInfo {

    public static final PlaybackInfo SCRAP = new PlaybackInfo();

    private final int resumeWindow;
    private final long resumePosition;

    public PlaybackInfo() {
        this(C.INDEX_UNSET, C.TIME_UNSET);
    }

    public PlaybackInfo(int resumeWindow, long resumePosition) {
        this.resumeWindow = resumeWindow;
        this.resumePosition = resumePosition;
    }

    public int getResumeWindow() {
        return resumeWindow;
    }

    public long getResumePosition() {
        return resumePosition;
    }
}
