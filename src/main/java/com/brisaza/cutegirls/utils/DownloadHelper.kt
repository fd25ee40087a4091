/*
 * Offers one shared instance that turns a resource into a download request for the folder
 * DownloadInfo.getDir gives. A resource without a file link is skipped, and nothing is enqueued
 * for it.
 */
package com.brisaza.cutegirls.utils

import android.content.Context
import com.brisaza.cutegirls.models.DownloadInfo
import com.brisaza.cutegirls.models.yandex.Resource
import com.brisaza.cutegirls.services.DownloadEnqueuer

class DownloadHelper private constructor() {
    fun downloadFile(context: Context, resource: Resource) {
        resource.file?.let {
            DownloadEnqueuer.enqueue(context, DownloadInfo(it, resource.name, DownloadInfo.getDir(context)))
        }
    }

    companion object {
        private val instance = DownloadHelper()

        fun getInstance() = instance
    }
}
