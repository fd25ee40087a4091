/*
 * Sets a photo as wallpaper in two steps through one shared instance. setWallpaper enqueues a
 * download flagged as a wallpaper, and apply later streams the finished file into
 * WallpaperManager.
 */
package com.brisaza.cutegirls.utils

import android.app.WallpaperManager
import android.content.Context
import android.net.Uri
import com.brisaza.cutegirls.models.DownloadInfo
import com.brisaza.cutegirls.models.yandex.Resource
import com.brisaza.cutegirls.services.DownloadEnqueuer

class WallpaperHelper private constructor() {
    // Downloads the photo; DownloadReceiver hands the finished file on as a "wallpaper" event
    fun setWallpaper(context: Context, resource: Resource) {
        // Without a file link, nothing is downloaded and the wallpaper stays as it is.
        resource.file?.let {
            DownloadEnqueuer.enqueue(
                context,
                DownloadInfo(it, resource.name, DownloadInfo.getDir(context), isWallpaper = true)
            )
        }
    }

    // Sets the content the "wallpaper" event points at as the device wallpaper
    fun apply(context: Context, uri: Uri) {
        // A null stream skips the change, and use closes the stream even when setStream throws.
        context.contentResolver.openInputStream(uri)?.use {
            WallpaperManager.getInstance(context).setStream(it)
        }
    }

    companion object {
        private val instance = WallpaperHelper()

        fun getInstance() = instance
    }
}
