package com.brisaza.cutegirls.services.jobs;

import android.os.Handler;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.google.gson.Gson;
import com.brisaza.cutegirls.data.AppComponents;
import com.brisaza.cutegirls.models.MetadataInfo;
import com.brisaza.cutegirls.services.ConfigApi;

import java.io.IOException;
import java.util.Date;

import kotlin.text.StringsKt;

import retrofit2.Response;

/**
 * Downloads remote metadata and stores it as JSON under "content" when its version is newer.
 */
public final class GetMetadataJob extends Job {
    public static final Companion companion = new Companion((byte) 0);
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public final Job.Result onRunJob(Job.Params params) throws IOException {
        // Synchronous call on the job thread; an IOException propagates out of onRunJob.
        Response<MetadataInfo> response = ConfigApi.Companion.createService().getMetadata().a();
        boolean successful = response.a();
        boolean z = false;
        if (successful) {
            MetadataInfo metadataInfo = response.b();
            if (metadataInfo != null) {
                AppComponents.Companion companion = AppComponents.companion;
                // Only a newer remote version replaces the stored metadata.
                if (AppComponents.Companion.getInstance().getMetadata().getVersion() < metadataInfo.getVersion()) {
                    String version = new Gson().toJson(metadataInfo);
                    AppComponents.Companion companion2 = AppComponents.companion;
                    AppComponents instance = AppComponents.Companion.getInstance();
                    CharSequence charSequence = version;
                    // A blank JSON string stores nothing and leaves z false.
                    if (charSequence != null && !StringsKt.isBlank(charSequence)) {
                        instance.preferences().edit().putString("content", version).apply();
                        z = true;
                    }
                } else {
                    // An equal or older remote version counts as up to date, so z is true.
                    z = true;
                }
                postUpdateEvent(z);
            } else {
                // An empty body still returns SUCCESS, but listeners are told the update failed.
                postUpdateEvent(false);
            }
            return Job.Result.SUCCESS;
        }
        // Only an unsuccessful response makes the job return FAILURE.
        postUpdateEvent(false);
        return Job.Result.FAILURE;
    }

    /**
     * Records the attempt time whatever the outcome, then posts the result to the main thread.
     */
    private final void postUpdateEvent(boolean z) {
        d.a.a_2.a("update %s", Boolean.valueOf(z));
        AppComponents.Companion companion = AppComponents.companion;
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
