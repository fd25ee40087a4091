/*
 * Tests the notifications call against the sample server, the Alerter helpers that track the
 * activity's root view and fade out alerts, and the disk client's HTTP cache. The cache tests
 * write a content config whose server_url points at a MockWebServer and whose online and offline
 * cache times they choose. They then call YandexClient.init and count network hits with
 * requestCount.
 */
package com.brisaza.cutegirls

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.brisaza.cutegirls.models.NotificationInfo
import com.brisaza.cutegirls.services.ConfigApi
import com.brisaza.cutegirls.services.YandexClient
import com.tapadoo.alerter.Alert
import com.tapadoo.alerter.Alerter
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UncalledTest {
    /**
     * With fail-fast, a request that has no queued response gets an error reply at once instead of
     * waiting. An unexpected extra call therefore shows up in the result rather than hanging the
     * test.
     */
    private val web = MockWebServer().apply { (dispatcher as QueueDispatcher).setFailFast(true) }

    @After
    fun tearDown() = web.shutdown()

    @Test
    fun getNotificationsFetchesNotificationInfoWithDefaults() {
        val server = startSampleServer()
        try {
            val info = ConfigApi.Companion.createService().getNotifications().execute().body()
            // Data-class equality compares every field, so any field with a different value or
            // default fails here.
            assertEquals(NotificationInfo(1, "Hello", "New albums", null, null, null, "OK", 300_000L), info)
        } finally {
            stopSampleServer(server)
        }
    }

    @Test
    fun rootViewFollowsActivityAndRemoveAlertsFadesOutOnlyAlerts() {
        // rootView is static and must start out null, and the test sets the activity back to null
        // at the end so the next test also starts with null.
        assertNull(Alerter.rootView)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Alerter.setActivity(activity)
        assertSame(activity.window.decorView, Alerter.rootView)
        // Two Alert views and one plain View are put in the same root, so the test can check that
        // only the Alert views are faded and removed.
        val alerts = List(2) { Alert(activity) }
        val other = View(activity)
        (alerts + other).forEach { Alerter.rootView!!.addView(it) }
        Alerter.removeAlerts(activity)
        // Running the main looper for 2 s of its clock lets the fade animations end and the
        // removals they trigger run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Alpha and parent are compared as a pair: a removed alert has alpha 0 and no parent,
        // while the other view keeps alpha 1 and stays in the root.
        alerts.forEach { assertEquals(0f to null, it.alpha to it.parent) }
        assertEquals(1f to Alerter.rootView, other.alpha to other.parent)
        Alerter.setActivity(null)
        assertNull(Alerter.rootView)
    }

    /**
     * Writes a content config with server_url set to the mock server and the two cache times.
     * commit() writes it synchronously, before anything reads it.
     */
    private fun useServer(onlineCache: Int, offlineCache: Int) {
        GlobalApp.instance.preferences.edit().putString("content",
            """{"configs":{"server_url":"${web.url("/")}","online_cache":$onlineCache,"offline_cache":$offlineCache}}""").commit()
    }

    private fun albums() = YandexClient.getService().getAlbums("L", "-size").execute()

    /**
     * The response forbids caching itself, so any caching the tests see must come from headers the
     * client rewrites.
     */
    private fun serve() = web.enqueue(MockResponse().setBody("""{"items":[{"name":"Anna"}]}""")
        .setHeader("Cache-Control", "no-store").setHeader("Pragma", "no-cache"))

    @Test
    fun networkResponsesAreStoredForOnlineCacheSeconds() {
        serve()
        useServer(60, 0)
        YandexClient.init()
        val first = albums()
        assertEquals("public, max-age=60" to null, first.headers()["Cache-Control"] to first.headers()["Pragma"])
        val second = albums()
        assertEquals("Anna", second.body()!!.items!!.single().name)
        // The second call was answered from the cache: it has no network response and the server
        // still counts only one request.
        assertEquals(null to 1, second.raw().networkResponse to web.requestCount)
    }

    @Test
    fun withoutNetworkTheCacheAnswersUpToOfflineCacheSecondsStale() {
        serve()
        useServer(0, 3600)
        YandexClient.init()
        albums()
        // With no active network, the cached copy must still be served even though online_cache
        // was 0, because offline_cache allows it to be up to 3600 s stale.
        shadowOf(GlobalApp.instance.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertEquals("Anna", albums().body()!!.items!!.single().name)
        // Only the stored config changes here and init is not called again, yet the test expects
        // the new offline limit of 0 to take effect. The 504 is OkHttp's answer when the cache
        // cannot satisfy a request that may not use the network, and requestCount stays at 1.
        useServer(0, 0)
        assertEquals(504 to 1, albums().code() to web.requestCount)
    }
}
