/*
 * Handles download-manager broadcasts. For a completed download, the id is looked up in the
 * download map kept in GlobalApp; a match is copied out, and if it is marked as a wallpaper it
 * goes through processFile with SetWallpaperAction. A click on the download notification opens
 * MainActivity.
 */
package com.brisaza.cutegirls.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brisaza.cutegirls.GlobalApp;
import com.brisaza.cutegirls.models.DownloadInfo;
import com.brisaza.cutegirls.ui.MainActivity;
import com.brisaza.cutegirls.utils.ExtensionsKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class DownloadReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        StringBuilder sb = new StringBuilder("DownloadReceiver onReceive action ");
        // A null intent logs "null" as the action.
        sb.append(intent != null ? intent.getAction() : null);
        Timber.d(sb.toString());
        // Failures inside are caught and handed to Timber.e instead of propagating from the
        // receiver.
        if (intent != null) {
            try {
                // Any action other than these two returns without doing anything.
                if (!Intrinsics.areEqual((Object) intent.getAction(), (Object) "android.intent.action.DOWNLOAD_COMPLETE")) {
                    if (Intrinsics.areEqual((Object) intent.getAction(), (Object) "android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED") && context != null) {
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        mainIntent.setFlags(268468224);
                        context.startActivity(mainIntent);
                    }
                    return;
                }
                // When the extra is absent the id is -1, which is looked up like any other key.
                long longExtra = intent.getLongExtra("extra_download_id", -1L);
                GlobalApp.Companion companion = GlobalApp.Companion;
                // Ids not in the download map are ignored, so downloads the app did not record
                // cause no action.
                if (GlobalApp.Companion.getInstance().getDownloads().containsKey(longExtra)) {
                    GlobalApp.Companion companion2 = GlobalApp.Companion;
                    DownloadInfo downloadInfo = (DownloadInfo) GlobalApp.Companion.getInstance().getDownloads().get(longExtra);
                    if (downloadInfo != null) {
                        if (context != null) {
                            // Without a context the copy is skipped, but the wallpaper step is
                            // still attempted with the context as given.
                            downloadInfo.copy(context);
                        }
                        if (downloadInfo.isWallpaper()) {
                            ExtensionsKt.processFile(downloadInfo.getFile(), context, (Function2) SetWallpaperAction.instance);
                        }
                    }
                    return;
                }
            } catch (Throwable throwable) {
                Timber.e(throwable);
            }
        }
    }
}
