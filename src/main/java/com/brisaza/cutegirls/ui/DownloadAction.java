/*
 * Zero-argument Kotlin function given to Permissions.check as the download work. It logs an event
 * and shows a toast, then hands the activity's resource file and name to ifBothNotNull with a
 * DownloadStarter. Finally it schedules ShowRewardedAdTask.
 */
package com.brisaza.cutegirls.ui;

import android.os.Handler;
import android.widget.Toast;

import com.brisaza.cutegirls.R;
import com.brisaza.cutegirls.models.yandex.Resource;
import com.brisaza.cutegirls.utils.Analytics;
import com.brisaza.cutegirls.utils.ExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

class DownloadAction extends Lambda implements Function0 {

    DownloadAction(VideoPreviewActivity specActivity) {
        super(0);
        activity = specActivity;
    }

    @Override
    public Object invoke() {
        Analytics.logEvent(activity, "Download", null);
        Toast.makeText(activity, R.string.download_start, Toast.LENGTH_LONG).show();
        Resource resource = VideoPreviewActivity.getResource(activity);
        if (resource != null) {
            ExtensionsKt.ifBothNotNull(resource.getFile(), resource.getName(), new
                    DownloadStarter(this));
        }
        // The ad check is posted 1000 ms later on this thread's looper, and it is posted even when
        // resource is null and nothing was enqueued.
        new Handler().postDelayed(new ShowRewardedAdTask(this), 1000L);
        return Unit.INSTANCE;
    }

    final VideoPreviewActivity activity;
}
