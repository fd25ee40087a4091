/*
 * Shared helpers for the Robolectric tests. They serve a fresh copy of the sample folder and point
 * the app's config_url at it, run scheduled jobs directly on the test thread, collect bus events
 * and poll until background work is done. A test calls startSampleServer or startWithMetadata in
 * setUp and stopSampleServer in tearDown. startWithMetadata runs the metadata job first and only
 * then initialises YandexClient.
 */
package com.brisaza.cutegirls

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import app.event.bus.EventHub
import com.brisaza.cutegirls.services.YandexClient
import com.evernote.android.job.JobRequest
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.util.JobCat
import com.evernote.android.job.JobProxy
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File
import java.nio.file.Files

/**
 * Replaced on each start; it holds the copy of the sample that the server is serving.
 */
lateinit var sampleFolder: File

/** The server stand-in over a fresh sample folder, with the app's config_url pointing at it. */
fun startSampleServer(): StubServer {
    // Each call gets a new temporary folder, so files one test writes never reach the next test.
    sampleFolder = Files.createTempDirectory("sample").toFile()
    StubServer.makeSample(sampleFolder, File("stubs/server/sample"))
    val server = StubServer(sampleFolder, 0).start()
    // apply() updates the in-memory preferences at once, so code that reads config_url right after
    // this sees the server's url.
    GlobalApp.instance.preferences.edit().putString("config_url", server.url() + "s/").apply()
    return server
}

/** The sample server, the metadata fetched from it and the disk client built from that, as at a start. */
fun startWithMetadata(): StubServer = startSampleServer().also {
    // The order matters: YandexClient.init runs only after the metadata job has fetched from the
    // server.
    runJobs("GetMetadataJob")
    YandexClient.init()
}

/** Stops the server and drops the jobs this test left, which would outlive its app. */
fun stopSampleServer(server: StubServer) {
    server.stop()
    // cancelAll drops every request the JobManager knows, not only the ones this test scheduled.
    JobManager.instance().cancelAll()
}

/** Schedules a job as the app does (a new start, for the metadata job). */
fun schedule(tag: String) = JobRequest.Builder(tag).startNow().build().schedule()

/** The events posted under this key from now on. */
fun observe(key: String): List<Any> {
    // A lifecycle owner set straight to RESUMED, so the subscription delivers events at once. It
    // is never destroyed, so the observer stays for the rest of the test.
    val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }
    owner.registry.currentState = Lifecycle.State.RESUMED
    val events = ArrayList<Any>()
    // The returned list starts empty and fills in as events are posted; events posted before this
    // call are not added.
    EventHub.subscribe(key, owner, Observer { events.add(it) })
    return events
}

/** Runs the app's pending jobs of this tag as the platform's job service does. */
fun runJobs(tag: String): List<Job.Result> =
    JobManager.instance().getAllJobRequestsForTag(tag).map {
        // Runs each request on the calling thread and waits for its result, in the order the
        // manager lists the requests.
        JobProxy.Common(GlobalApp.instance, JobCat(tag), it.jobId).executeJobRequest(it, null)
    }

/** Lets the main looper and the app's background threads work until the condition holds. */
fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    // The deadline uses wall-clock time rather than Robolectric's clock, because background
    // threads run in real time.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // idle() runs only what is already due on the main looper. The condition is checked after
        // each pass, so idleUntil { true } still runs one pass. With the defaults that gives about
        // 500 polls, 20 ms apart, before "timed out".
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}
