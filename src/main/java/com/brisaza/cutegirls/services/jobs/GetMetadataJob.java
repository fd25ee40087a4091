/*
 * Background job that downloads the remote metadata and saves it as JSON under the "content"
 * preference when its version is higher than the one held by AppComponents. Every outcome that
 * returns goes through postUpdateEvent, which stamps the last-update time and posts a success flag
 * to the main thread. The job result is FAILURE only for an unsuccessful response.
 */
package com.brisaza.cutegirls.services.jobs;

import android.os.Handler;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.google.gson.Gson;
import com.brisaza.cutegirls.GlobalApp;
import com.brisaza.cutegirls.data.AppComponents;
import com.brisaza.cutegirls.models.MetadataInfo;
import com.brisaza.cutegirls.services.ConfigApi;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Date;

import kotlin.text.StringsKt;

import retrofit2.Response;
import timber.log.Timber;

public final class GetMetadataJob extends Job {
    public static final Companion companion = new Companion((byte) 0);
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public final Job.Result onRunJob(Job.Params params) {
        Response<MetadataInfo> response;
        try {
            response = ConfigApi.Companion.createService().getMetadata().execute();
        } catch (IOException e) {
            // A network error is rethrown unchecked, so no update event is posted in that case.
            throw new UncheckedIOException(e);
        }
        boolean successful = response.isSuccessful();
        // Outcome flag sent with the event: true when the stored metadata is current after this
        // run.
        boolean z = false;
        if (successful) {
            MetadataInfo metadataInfo = response.body();
            if (metadataInfo != null) {
                // Only a newer remote version replaces the stored metadata.
                if (AppComponents.Companion.getInstance().getMetadata().getVersion() < metadataInfo.getVersion()) {
                    String version = new Gson().toJson(metadataInfo);
                    CharSequence charSequence = version;
                    if (charSequence != null && !StringsKt.isBlank(charSequence)) {
                        GlobalApp.Companion.getInstance().getPreferences().edit().putString("content", version).apply();
                        z = true;
                    }
                } else {
                    // Example: with stored version 3, a remote version of 3 or lower keeps the
                    // stored data and still reports true; a remote version of 4 takes the branch
                    // above.
                    z = true;
                }
                postUpdateEvent(z);
            } else {
                // A successful response without a body reports false, but the job still returns
                // SUCCESS.
                postUpdateEvent(false);
            }
            return Job.Result.SUCCESS;
        }
        postUpdateEvent(false);
        return Job.Result.FAILURE;
    }

    private final void postUpdateEvent(boolean z) {
        Timber.d("update %s", z);
        AppComponents.Companion.getInstance().setLastUpdated(new Date());
        this.uiHandler.post(new MetadataUpdatedRunnable(z));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
