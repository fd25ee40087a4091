/*
 * Tests the videos list for the Clips album, shown in a toro Container on a small fixed screen.
 * The tests scroll it and check which item plays, which items show their cover and play icon, and
 * what a tap starts. Other tests cover the 65% visibility rule, binding an item with no path, a
 * failed list call, and the ad-count rule for banners. Every test starts with the metadata already
 * fetched and ends by stopping the server and cancelling jobs.
 */
package com.brisaza.cutegirls

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import com.brisaza.cutegirls.models.yandex.Resource
import com.brisaza.cutegirls.ui.VideoPreviewActivity
import com.brisaza.cutegirls.ui.VideosActivity
import com.brisaza.cutegirls.ui.widgets.VideoAdapter
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import im.ene.toro.widget.Container
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.time.Duration

private fun <T : View> View.v(id: Int): T = findViewById(id)!!
private fun <T : View> Activity.v(id: Int): T = findViewById(id)!!

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h400dp-xhdpi")
class VideosTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startWithMetadata()
    }

    @After
    fun tearDown() = stopSampleServer(server)

    private fun videos() = Robolectric.buildActivity(VideosActivity::class.java, Intent().putExtra("name", "Clips")).setup()
    /**
     * Null while no player is attached to the item's view.
     */
    private fun View.player(): Player? = v<PlayerView>(R.id.itemVideo).player
    /**
     * Gives the visibility of the photo and the play icon. The tests expect [GONE, GONE] on the
     * item that plays and [VISIBLE, VISIBLE] on the others.
     */
    private fun View.cover() = listOf(v<View>(R.id.imgPhoto).visibility, v<View>(R.id.imgPlay).visibility)
    private fun Container.scroll(dy: Int) {
        smoothScrollBy(0, dy)
        // Idling 500 ms of looper time runs the scroll animation and the choice of player that
        // follows it before the test reads the items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the 1 s clips play on this clock
    }

    @Test
    fun videosPlayTheMostVisibleClipAndATapOpensItsPreview() {
        val c = videos()
        val a = c.get()
        val list = a.v<Container>(R.id.rvVideos)
        // Polls in real time until both items are laid out and both thumbnails hold bitmaps, since
        // loading may happen off the main thread.
        idleUntil { list.childCount == 2 && (0..1).all { list.getChildAt(it).v<ImageView>(R.id.imgPhoto).drawable is BitmapDrawable } }
        val (first, second) = (0..1).map { list.getChildAt(it) }
        assertEquals("Clips", a.supportActionBar!!.title)
        assertEquals(listOf(GONE, GONE), listOf(a.v<View>(R.id.lottieView).visibility, a.v<View>(R.id.adView).visibility))
        assertEquals(listOf("#Clips", "#Clips"), listOf(first, second).map { it.v<TextView>(R.id.tvTag).text.toString() })
        val played = first.player()!!
        val uri = played.currentMediaItem!!.localConfiguration!!.uri.toString()
        // The first item must play a file from the server's files/Clips/ folder and must want to
        // play.
        assertEquals(true to true, uri.startsWith(server.url() + "files/Clips/") to played.playWhenReady)
        assertNotEquals(Player.STATE_IDLE, played.playbackState)
        assertEquals(listOf(GONE, GONE, VISIBLE, VISIBLE), first.cover() + second.cover())
        assertNull(second.player())

        // Scrolling by half the first item's height makes the second item the more visible one.
        // Playback moves to it: the first pauses and shows its cover again, and the second hides
        // its cover.
        list.scroll(first.height / 2)
        assertEquals(false to listOf(VISIBLE, VISIBLE, GONE, GONE), played.playWhenReady to first.cover() + second.cover())
        val next = second.player()!!
        assertEquals(true, next.playWhenReady)
        // The tap must start the preview with the second item's Resource, whose file is the URL
        // its player plays, not the first item's URL.
        second.performClick()
        val intent = shadowOf(a).nextStartedActivity
        val tapped = (intent.getSerializableExtra("resource") as Resource).file
        assertEquals(VideoPreviewActivity::class.java.name, intent.component!!.className)
        assertEquals(next.currentMediaItem!!.localConfiguration!!.uri.toString(), tapped)
        assertNotEquals(uri, tapped)

        c.pause().stop()
        a.window.decorView.visibility = View.INVISIBLE // as the platform hides a stopped activity's window
        val preview = Robolectric.buildActivity(VideoPreviewActivity::class.java, intent).setup()
        idleUntil { preview.get().v<PlayerView>(R.id.playerViewVideo).player?.isPlaying == true }
        // While the preview plays over the stopped list, neither list player may want to play.
        assertEquals(listOf(false, false), listOf(played, next).map { it.playWhenReady })
        preview.get().finish()
        preview.pause().stop().destroy()
        // After the full return to visible, the second item, still the most visible, must play
        // again with its cover hidden.
        c.restart().start().resume().visible()
        idleUntil { next.isPlaying }
        assertEquals(listOf(GONE, GONE), second.cover())

        c.pause().stop().destroy()
        // Destroying the list detaches every player and shows all covers again.
        assertEquals(listOf(null, null), listOf(first.player(), second.player()))
        assertEquals(listOf(VISIBLE, VISIBLE, VISIBLE, VISIBLE), first.cover() + second.cover())
    }

    @Test
    @Config(qualifiers = "w360dp-h356dp-xhdpi")
    fun onlyAnItemAtLeast65PercentVisiblePlays() {
        val list = videos().get().v<Container>(R.id.rvVideos)
        idleUntil { list.childCount == 2 && list.getChildAt(0).player() != null }
        val item = list.getChildAt(0).height
        list.scroll(item - list.height / 2) // each item about 62% visible
        // At 62%, below the 65% limit, the first item keeps its player but pauses, and the second
        // gets none.
        assertEquals(listOf(false, null), listOf(list.getChildAt(0).player()!!.playWhenReady, list.getChildAt(1).player()))
        // A further I/12 is about 8%. The second item rises to about 70% and must play, while the
        // first drops to about 54%.
        list.scroll(item / 12)
        assertEquals(true, list.getChildAt(1).player()!!.playWhenReady)
    }

    @Test
    fun aRecycledItemOfAVideoOutsideTheAlbumsShowsNoTag() {
        val list = videos().get().v<Container>(R.id.rvVideos)
        idleUntil { list.childCount == 2 }
        val adapter = list.adapter as VideoAdapter
        // The cast lets the test replace item 1 in the adapter's own list without notifying the
        // adapter.
        @Suppress("UNCHECKED_CAST") val items = VideoAdapter.getResources(adapter) as MutableList<Resource>
        // A null path makes item 1 a video that is in no album.
        items[1] = items[1].copy(path = null)
        val holder = list.getChildViewHolder(list.getChildAt(0))
        // Binds item 1 into the holder already showing item 0's "#Clips" tag, so the tag must be
        // cleared to "" rather than kept from the reuse.
        adapter.onBindViewHolder(holder, 1)
        assertEquals("", holder.itemView.v<TextView>(R.id.tvTag).text.toString())
    }

    @Test
    fun aFailedListCallHidesTheLoadingAnimation() {
        // With the server stopped before the activity is built, the list call fails. The loading
        // animation must still hide, and the list must stay empty.
        server.stop()
        val a = videos().get()
        idleUntil { a.v<View>(R.id.lottieView).visibility == GONE }
        assertEquals(0, a.v<Container>(R.id.rvVideos).adapter!!.itemCount)
    }

    @Test
    fun bannersShowOnlyWhenAdsAreOnAndTheAppStartedMoreThanAdLaunchCountTimes() {
        fun banners(launches: Long, adEnable: Boolean): List<Int> {
            // commit() writes launchCount and the config synchronously, before the two activities
            // read them.
            GlobalApp.instance.preferences.edit().putLong("launchCount", launches).putString("content",
                """{"configs":{"adEnable":$adEnable,"adLaunchCount":3,"server_url":"${server.diskUrl()}"}}""").commit()
            // The preview gets no resource extra, since only its banner is checked here.
            val preview = Robolectric.buildActivity(VideoPreviewActivity::class.java, Intent()).setup()
            val shown = listOf(videos().get().v<View>(R.id.adView).visibility, preview.get().v<View>(R.id.adView).visibility)
            preview.get().finish()
            preview.pause().stop().destroy() // the interstitial rule runs; under Robolectric no ad loads
            return shown
        }
        // Five launches with ads on is more than the adLaunchCount of 3, so both banners show.
        // Three launches is not more than 3, so both are hidden. Ads off hides both even at five
        // launches.
        assertEquals(listOf(VISIBLE, VISIBLE, GONE, GONE, GONE, GONE), banners(5, true) + banners(3, true) + banners(5, false))
    }
}
