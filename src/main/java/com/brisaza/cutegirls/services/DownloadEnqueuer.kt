/*
 * Hands a DownloadInfo to the Android DownloadManager and registers it in GlobalApp's downloads
 * map under the id the system returns. The request saves the file into the app's external files
 * directory, in a folder named after the app string. It also shows a notification until the
 * download completes. Any failure is logged, not thrown.
 */
package com.brisaza.cutegirls.services

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import com.crashlytics.android.Crashlytics
import com.brisaza.cutegirls.GlobalApp
import com.brisaza.cutegirls.R
import com.brisaza.cutegirls.models.DownloadInfo
import timber.log.Timber

class DownloadEnqueuer{
    companion object {
        fun enqueue(context: Context?, info: DownloadInfo) {
            // A null context skips the download without any log.
            context?.applicationContext?.let {
                try {

                    var req = DownloadManager.Request(Uri.parse(info.url))
                            .setTitle(info.fileName)
                            .setDescription(it.getString(R.string.downloading))
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                            .setDestinationInExternalFilesDir(it, it.getString(R.string.app_name),  info.fileName)
                            .setAllowedOverMetered(true)
                            .setAllowedOverRoaming(true)
                    req.allowScanningByMediaScanner()
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                req = req.setRequiresCharging(false)
                            }
                    val downloadManager = it.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    // The id must be set before the next line, because it becomes the map key.
                    info.id = downloadManager.enqueue(req)
                    GlobalApp.instance.downloads.put(info.id, info)
                } catch (e: Throwable) {
                    Timber.e(e)
                    Crashlytics.logException(e)
                }
            }
        }
    }
}
