// Stand-in for toro's ToroExo: app-wide holder of the default ExoCreator and the players it made.
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

import java.util.ArrayList;
import java.util.List;

public final class k {

    private static k instance;

    private final Context context;
    private final List<SimpleExoPlayer> players = new ArrayList<>();
    private Creator defaultCreator;

    private k(Context context) {
        this.context = context;
    }

    /** The one instance, bound to the application context. */
    public static synchronized k a(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new k(app != null ? app : context);
        }
        return instance;
    }

    public synchronized d_2 getDefaultCreator() {
        if (defaultCreator == null) {
            defaultCreator = new Creator();
        }
        return defaultCreator;
    }

    /** Releases the players made by the default creator that are still alive. */
    public void a() {
        List<SimpleExoPlayer> alive;
        synchronized (this) {
            alive = new ArrayList<>(players);
            players.clear();
        }
        for (SimpleExoPlayer player : alive) {
            player.release();
        }
    }

    final class Creator implements d_2 {

        private final ProgressiveMediaSource.Factory sourceFactory =
                new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(context));

        @Override
        public SimpleExoPlayer createPlayer() {
            SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
            synchronized (k.this) {
                players.add(player);
            }
            return player;
        }

        @Override
        public MediaSource createMediaSource(Uri uri) {
            return sourceFactory.createMediaSource(MediaItem.fromUri(uri));
        }

        /** Called when a player made here has been released elsewhere. */
        void released(SimpleExoPlayer player) {
            synchronized (k.this) {
                players.remove(player);
            }
        }
    }
}
