// Stand-in for toro's ToroExo: app-wide holder of the default ExoCreator.
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

public final class ToroExo {

    private static ToroExo instance;

    private final Context context;
    private Creator defaultCreator;

    private ToroExo(Context context) {
        this.context = context;
    }

    /** The one instance, bound to the application context. */
    public static synchronized ToroExo with(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new ToroExo(app != null ? app : context);
        }
        return instance;
    }

    public synchronized ExoCreator getDefaultCreator() {
        if (defaultCreator == null) {
            defaultCreator = new Creator();
        }
        return defaultCreator;
    }

    /** Frees the players that no playable holds: here each playable releases its own, so none are left. */
    public void cleanUp() {
    }

    final class Creator implements ExoCreator {

        private final ProgressiveMediaSource.Factory sourceFactory =
                new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(context));

        @Override
        public SimpleExoPlayer createPlayer() {
            return new SimpleExoPlayer.Builder(context).build();
        }

        @Override
        public MediaSource createMediaSource(Uri uri) {
            return sourceFactory.createMediaSource(MediaItem.fromUri(uri));
        }
    }
}
