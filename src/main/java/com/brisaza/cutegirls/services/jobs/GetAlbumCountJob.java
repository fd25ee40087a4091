/*
 * Background job that asks the remote album service for the item total of each album named in the
 * "albums" extra. It stores each positive total in shared preferences under the album's name.
 * After the loop it posts RefreshAlbumsRunnable to the main thread so listeners reload. When no
 * request came back unsuccessful, it also stores the current time as "last_updated". Requests run
 * one after another on the job's thread.
 */
package com.brisaza.cutegirls.services.jobs;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.brisaza.cutegirls.GlobalApp;
import com.brisaza.cutegirls.models.yandex.ResourcesResponse;
import com.brisaza.cutegirls.services.YandexClient;
import com.brisaza.cutegirls.services.YandexService;
import com.brisaza.cutegirls.utils.ExtensionsKt;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Date;

import retrofit2.Response;
import timber.log.Timber;

public final class GetAlbumCountJob extends Job {
    public static final Companion companion = new Companion((byte) 0);
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public final Job.Result onRunJob(Job.Params params) {
        boolean failed = false;
        Timber.d("onRunJob GetAlbumCountJob");
        String[] albums = params.getExtras().getStringArray("albums");
        if (albums != null) {
            failed = false;
            for (String name : albums) {
                YandexClient.Companion.getInstance();
                YandexService service = YandexClient.getService();
                Response response;
                try {
                    // A network IOException is rethrown unchecked, which ends the whole run before
                    // the refresh event and timestamp steps.
                    response = YandexService.Companion.getAlbum$default(service, name, 0, 1, null, null, 26).execute();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                if (response.isSuccessful()) {
                    ResourcesResponse resources = (ResourcesResponse) response.body();
                    if (resources != null) {
                        int total = resources.getTotal();
                        Timber.d("put " + name + " - " + total);
                        // A zero total is not written, so the count already stored for that album
                        // is left as it was.
                        if (total > 0) {
                            GlobalApp.Companion.getInstance().getPreferences().edit().putInt(name, total).apply();
                        }
                    }
                } else {
                    // Only a response outside the 2xx range marks failure; a successful response
                    // with a null body does not.
                    failed = true;
                }
            }
        }
        this.uiHandler.post(RefreshAlbumsRunnable.INSTANCE);
        // The update time is only stored when no album request failed.
        if (!failed) {
            Date date = new Date();
            SharedPreferences.Editor edit = GlobalApp.Companion.getInstance().getPreferences().edit();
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
