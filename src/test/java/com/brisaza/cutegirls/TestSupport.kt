package com.brisaza.cutegirls

import android.os.Looper
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.util.JobCat
import com.evernote.android.job.JobProxy
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File
import java.nio.file.Files

/** The server stand-in over a fresh sample folder, with the app's config_url pointing at it. */
fun startSampleServer(): StubServer {
    val folder = Files.createTempDirectory("sample").toFile()
    StubServer.makeSample(folder, File("stubs/server/sample"))
    val server = StubServer(folder, 0).start()
    GlobalApp.instance.preferences.edit().putString("config_url", server.url() + "s/").apply()
    return server
}

/** Runs the app's pending jobs of this tag as the platform's job service does. */
fun runJobs(tag: String): List<Job.Result> =
    JobManager.instance().getAllJobRequestsForTag(tag).map {
        JobProxy.Common(GlobalApp.instance, JobCat(tag), it.jobId).executeJobRequest(it, null)
    }

/** Lets the main looper and the app's background threads work until the condition holds. */
fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}
