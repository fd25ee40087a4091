package com.brisaza.cutegirls.services.jobs;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.brisaza.cutegirls.data.PreferenceStore;
import com.brisaza.cutegirls.models.yandex.ResourcesResponse;
import com.brisaza.cutegirls.services.YandexClient;
import com.brisaza.cutegirls.services.YandexService;
import com.brisaza.cutegirls.utils.ExtensionsKt;

import java.io.IOException;
import java.util.Date;

import retrofit2.Response;

/**
 * Fetches each album's item total and stores it in preferences, keyed by the album name.
 */
public final class GetAlbumCountJob extends Job {
    public static final Companion companion = new Companion((byte) 0);
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public final Job.Result onRunJob(Job.Params params) throws IOException {
        boolean failed = false;
        d.a.a_2.a("onRunJob GetAlbumCountJob");
        // A null album list skips the loop, but the refresh is still posted and "last_updated" is
        // still written.
        String[] albums = params.b().a("albums");
        if (albums != null) {
            failed = false;
            for (String name : albums) {
                YandexClient.Companion.getInstance();
                YandexService service = YandexClient.getService();
                // Each album is fetched synchronously on the job thread; one failed response does
                // not stop the remaining albums.
                Response response = YandexService.Companion.getAlbum$default(service, name, 0, 1, null, null, 26).a();
                if (response.a()) {
                    ResourcesResponse resources = (ResourcesResponse) response.b();
                    if (resources != null) {
                        PreferenceStore.Companion companion3 = PreferenceStore.companion;
                        PreferenceStore instance = PreferenceStore.Companion.getInstance();
                        int total = resources.getTotal();
                        d.a.a_2.a("put " + name + " - " + total);
                        // A zero total leaves any previously stored count for that album
                        // unchanged.
                        if (total > 0) {
                            instance.sharedPreferences().edit().putInt(name, total).apply();
                        }
                    }
                } else {
                    // Any failed response blocks the timestamp update, yet the job still reports
                    // SUCCESS.
                    failed = true;
                }
            }
        }
        // Listeners are notified on the main thread even when some albums failed.
        this.uiHandler.post(RefreshAlbumsRunnable.INSTANCE);
        // The update time is only stored when no album request failed.
        if (!failed) {
            PreferenceStore.Companion companion4 = PreferenceStore.companion;
            PreferenceStore instance2 = PreferenceStore.Companion.getInstance();
            Date date = new Date();
            SharedPreferences.Editor edit = instance2.sharedPreferences().edit();
            ExtensionsKt.putDate(edit, "last_updated", date).apply();
        }
        return Job.Result.SUCCESS;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
