/*
 * Drives the About screen and the push message service under Robolectric. The first test fetches
 * metadata from a local sample server and opens About from the main menu. It then checks the
 * version text, the terms page, the WebView settings, the spinner and the up navigation. The other
 * tests feed hand-built messages to MessagingService and read what the NotificationManager shadow
 * recorded.
 */
package com.brisaza.cutegirls

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.brisaza.cutegirls.services.MessagingService
import com.brisaza.cutegirls.ui.AboutActivity
import com.brisaza.cutegirls.ui.MainActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AboutPushTest {
    @Test
    fun aboutFromMainMenuShowsVersionAndTermsAndUpCloses() {
        val server = startSampleServer()
        try {
            // Runs the job that GlobalApp schedules while the sample server is up, so the metadata
            // is stored before MainActivity starts.
            runJobs("GetMetadataJob")
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            shadowOf(main).clickMenuItem(R.id.action_about)
            // The menu click only records the intent; About is then built from that intent by
            // hand.
            val intent = shadowOf(main).nextStartedActivity
            val about = Robolectric.buildActivity(AboutActivity::class.java, intent).setup().get()
            assertEquals("Version 1.0", about.findViewById<TextView>(R.id.tvVersion)!!.text.toString())
            val web = about.findViewById<WebView>(R.id.webView)!!
            assertEquals("https://app-terms.example/terms.html", shadowOf(web).lastLoadedUrl)
            // Paired so both settings are checked in one assertion: JavaScript on and text zoom
            // 120.
            assertEquals(true to 120, web.settings.javaScriptEnabled to web.settings.textZoom)
            val lottie = about.findViewById<View>(R.id.lottieView)!!
            assertEquals(View.VISIBLE, lottie.visibility)
            // The spinner stays until the page-finished callback fires, which the test calls
            // directly.
            shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
            assertEquals(View.GONE, lottie.visibility)
            // android.R.id.home is the up button, and choosing it must finish About.
            shadowOf(about).clickMenuItem(android.R.id.home)
            assertTrue(about.isFinishing)
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            stopSampleServer(server)
        }
    }

    /**
     * Builds a notification message from the gcm.n keys that RemoteMessage reads; null values read
     * back as null.
     */
    private fun message(title: String?, body: String?) = RemoteMessage(Bundle().apply {
        putString("gcm.n.e", "1")
        putString("gcm.n.title", title)
        putString("gcm.n.body", body)
    })

    private fun posted(): List<Notification> =
        shadowOf(GlobalApp.instance.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun pushMessagePostsNotificationOpeningMain() {
        Robolectric.buildService(MessagingService::class.java).create().get()
            .onMessageReceived(message("Hi", "New photos"))
        // single fails unless exactly one notification was posted.
        val n = posted().single()
        assertEquals("com.brisaza.cutegirls", n.channelId)
        assertEquals("Hi" to "New photos", n.extras.getString(Notification.EXTRA_TITLE) to n.extras.getString(Notification.EXTRA_TEXT))
        assertTrue(n.flags and Notification.FLAG_AUTO_CANCEL != 0)
        // Tapping the notification must lead to MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun blankTitleTakesAppNameNoBodyPostsNothingAndTokenIsLogged() {
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        service.onMessageReceived(message(" ", "Body"))
        // A blank title falls back to the app name.
        assertEquals(service.getString(R.string.app_name), posted().single().extras.getString(Notification.EXTRA_TITLE))
        service.onMessageReceived(message("Hi", null))
        // Still one notification, because the message without a body posted nothing.
        assertEquals(1, posted().size)
        service.onNewToken("token")
        assertTrue(ShadowLog.getLogsForTag("MessagingService").any { it.msg == "fcm token received" })
    }
}
