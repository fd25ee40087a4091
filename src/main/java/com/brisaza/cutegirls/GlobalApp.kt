/*
 * Sets up process-wide state once at start: the shared instance, logging, private preferences with
 * a launch counter, the video player factory and the job manager, and then schedules the metadata
 * fetch. Other classes read instance, preferences, downloads and exoCreator only after onCreate
 * has run.
 */
package com.brisaza.cutegirls

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.brisaza.cutegirls.models.DownloadInfo
import com.brisaza.cutegirls.services.jobs.AppJobCreator
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import im.ene.toro.exoplayer.ExoCreator
import im.ene.toro.exoplayer.ToroExo
import timber.log.Timber

class GlobalApp : Application() {
    /**
     * Named after the package; "content" and "launchCount" are read from it elsewhere.
     */
    lateinit var preferences: SharedPreferences

    // Downloads enqueued by this process, keyed by their DownloadManager id
    val downloads = HashMap<Long, DownloadInfo>()

    lateinit var exoCreator: ExoCreator

    companion object {
        /**
         * Set first in onCreate; reading it before the Application is created throws.
         */
        lateinit var instance: GlobalApp
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        Timber.plant(Timber.DebugTree())
        preferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)
        // Counts this launch: the first start stores 1 and the next stores 2, and AdHelper
        // compares the count with adLaunchCount.
        preferences.edit().putLong("launchCount", preferences.getLong("launchCount", 0L) + 1).apply()
        exoCreator = ToroExo.with(this).getDefaultCreator()
        // The job creator is registered before the request below is scheduled.
        JobManager.create(this).addJobCreator(AppJobCreator())
        // Scheduled on every process start, so the metadata is fetched again each time.
        JobRequest.Builder("GetMetadataJob").startNow().build().schedule()
    }
}
