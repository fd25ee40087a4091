/*
 * Tests the metadata job. The job fetches the remote configuration, stores it in preferences only
 * when its version is newer, and publishes a metadata_updated bus event carrying success or
 * failure. AppComponents then serves the stored values. Events are collected with observe before
 * the job runs and unwrapped from BusEvent by updates. A MockWebServer set as config_url and
 * answering 500 makes the fetch fail.
 */
package com.brisaza.cutegirls

import app.event.bus.BusEvent
import com.brisaza.cutegirls.data.AppComponents
import com.brisaza.cutegirls.events.MetadataUpdated
import com.evernote.android.job.Job
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class MetadataTest {
    private lateinit var server: StubServer
    private val prefs get() = GlobalApp.instance.preferences

    @Before
    fun setUp() {
        server = startSampleServer()
    }

    @After
    fun tearDown() = stopSampleServer(server)

    /**
     * Unwraps each BusEvent to its content so events compare as MetadataUpdated values.
     */
    private fun updates(events: List<Any>) = events.map { (it as BusEvent).content }

    @Test
    fun theJobStoresNewerMetadataThatAppComponentsServes() {
        val events = observe("metadata_updated")
        // After the run, baseUrl is the server's disk url, and per-album info exists only for
        // names the metadata lists, so Bella has none.
        assertEquals(listOf(Job.Result.SUCCESS), runJobs("GetMetadataJob"))
        idleUntil { events.isNotEmpty() }
        assertEquals(listOf(MetadataUpdated(true)), updates(events))
        val components = AppComponents.getInstance()
        assertNotNull(components.lastUpdated)
        assertEquals(2, components.metadata.version)
        assertEquals(server.diskUrl(), components.baseUrl)
        assertFalse(components.metadata.configs.adEnable)
        assertEquals(600, components.metadata.configs.recentLimit)
        assertEquals("Annie", components.getInfo("Anna")!!.nickName)
        assertNull(components.getInfo("Bella"))
    }

    @Test
    fun anEqualOrOlderVersionChangesNothing() {
        // A stored version of 2 equals the fetched one and 3 is newer, so in both cases the stored
        // text must stay exactly as written.
        for (stored in listOf("""{"version":2}""", """{"version":3}""")) {
            prefs.edit().putString("content", stored).apply()
            schedule("GetMetadataJob")
            val events = observe("metadata_updated")
            // Results and events are compared as sets, so repeats of the same outcome still pass.
            assertEquals(setOf(Job.Result.SUCCESS), runJobs("GetMetadataJob").toSet())
            idleUntil { events.isNotEmpty() }
            // The job reports success even when it changes nothing.
            assertEquals(setOf(MetadataUpdated(true)), updates(events).toSet())
            assertEquals(stored, prefs.getString("content", null))
        }
    }

    @Test
    fun aFailedFetchFails() {
        val failing = MockWebServer()
        failing.enqueue(MockResponse().setResponseCode(500))
        // Pointing config_url at the failing server makes the fetch get a 500.
        prefs.edit().putString("config_url", failing.url("/s/").toString()).apply()
        val events = observe("metadata_updated")
        assertEquals(listOf(Job.Result.FAILURE), runJobs("GetMetadataJob"))
        idleUntil { events.isNotEmpty() }
        assertEquals(listOf(MetadataUpdated(false)), updates(events))
        // After shutdown the same url refuses connections; the second run fails too, and no
        // content is ever stored.
        failing.shutdown()
        schedule("GetMetadataJob")
        assertEquals(listOf(Job.Result.FAILURE), runJobs("GetMetadataJob"))
        assertNull(prefs.getString("content", null))
    }
}
