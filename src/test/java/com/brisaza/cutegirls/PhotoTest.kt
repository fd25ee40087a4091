/*
 * Tests the photo grids: MainActivity's recent, random and video pages, an album's paged grid, the
 * album banner rule, and DetailActivity's pager, description and album button. setUp starts the
 * sample server with metadata, resets configs and clears AlbumRepository. The repository is static
 * and carries the tapped list and position from a grid to the detail screen. configs edits the
 * stored metadata JSON and rebuilds the client, settled waits until a grid reaches and holds an
 * item count, and tap scrolls to a position and returns the intent the tap started.
 */
package com.brisaza.cutegirls

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.brisaza.cutegirls.data.AlbumRepository
import com.brisaza.cutegirls.models.yandex.Resource
import com.brisaza.cutegirls.services.YandexClient
import com.brisaza.cutegirls.ui.AlbumActivity
import com.brisaza.cutegirls.ui.ContentFragment
import com.brisaza.cutegirls.ui.DetailActivity
import com.brisaza.cutegirls.ui.MainActivity
import com.brisaza.cutegirls.ui.VideoPreviewActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class PhotoTest {
    private lateinit var server: StubServer
    private val app get() = GlobalApp.instance
    private val prefs get() = app.preferences

    @Before
    fun setUp() {
        server = startWithMetadata()
        configs()
        AlbumRepository.clear()
    }

    @After
    fun tearDown() = stopSampleServer(server)

    // Sets configs over the fetched metadata; the disk client, static and outliving each test's app, is rebuilt
    private fun configs(vararg pairs: Pair<String, Any>) {
        // Reads the stored metadata text, overwrites the given keys inside configs and writes it
        // back; each value goes through Gson, so numbers, booleans and strings keep their JSON
        // types.
        val json = Gson().fromJson(prefs.getString("content", null), JsonObject::class.java)
        pairs.forEach { (k, v) -> json.getAsJsonObject("configs").add(k, Gson().toJsonTree(v)) }
        prefs.edit().putString("content", json.toString()).apply()
        YandexClient.init()
    }

    private fun album(name: String) =
        Robolectric.buildActivity(AlbumActivity::class.java, Intent(app, AlbumActivity::class.java).putExtra("name", name)).setup()

    private fun grid(root: View) = root.findViewById<RecyclerView>(R.id.rvContent)!!

    private fun settled(rv: RecyclerView, count: Int) {
        // Waits for at least count items, then pauses and runs posted work so that any extra page
        // would arrive; the equality check then catches an overshoot.
        idleUntil { rv.adapter!!.itemCount >= count }
        Thread.sleep(300)
        idleUntil { true }
        assertEquals(count, rv.adapter!!.itemCount)
    }

    private fun tap(rv: RecyclerView, position: Int): Intent {
        // Scrolling first makes the row exist as a view holder, since rows off screen are not
        // bound.
        rv.scrollToPosition(position)
        idleUntil { rv.findViewHolderForAdapterPosition(position) != null }
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Sorted by the ordinal of each fragment's type argument, so index 0 is the recent grid, 1 the
     * random grid and 2 the video grid.
     */
    private fun mainGrids() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .supportFragmentManager.fragments.filterIsInstance<ContentFragment>()
        .sortedBy { (it.requireArguments().getSerializable("type") as Enum<*>).ordinal }.map { grid(it.requireView()) }

    private fun detail(intent: Intent) = Robolectric.buildActivity(DetailActivity::class.java, intent).setup()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    private fun <T : View> Activity.find(id: Int) = findViewById<T>(id)!!

    private fun Activity.shown(id: Int) = find<View>(id).visibility == View.VISIBLE

    @Test
    fun mainPagesShowRecentRandomAndVideoGridsAndTapsOpenDetailOrPreview() {
        // Limits the three grids to 4, 3 and 1 items; only the video grid shows play icons.
        configs("recent_limit" to 4, "random_limit" to 3, "video_limit" to 1)
        val grids = mainGrids()
        listOf(4, 3, 1).forEachIndexed { i, n -> settled(grids[i], n) }
        assertEquals(listOf(setOf(View.GONE), setOf(View.GONE), setOf(View.VISIBLE)), grids.map { rv ->
            (0 until rv.childCount).map { rv.getChildAt(it).findViewById<View>(R.id.imgPlay)!!.visibility }.toSet()
        })
        // Waits for every recent cover to decode before tapping.
        idleUntil { (0 until grids[0].childCount).all { grids[0].getChildAt(it).findViewById<ImageView>(R.id.imgPhoto)!!.drawable is BitmapDrawable } }
        val detail = tap(grids[0], 2)
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        // Tapping the third recent item stores that grid's whole list in AlbumRepository, newest
        // Chloe photo first, with position 2.
        assertEquals((4 downTo 1).map { "disk:/albums/Chloe/photo$it.jpg" }, AlbumRepository.albums()!!.map { it.path })
        assertEquals(2, AlbumRepository.getPosition())
        val preview = tap(grids[2], 0)
        assertEquals(VideoPreviewActivity::class.java.name, preview.component!!.className)
        // A video tap passes the resource itself to the preview rather than going through the
        // repository.
        assertTrue((preview.getSerializableExtra("resource") as Resource).path!!.startsWith("disk:/albums/Clips/"))
    }

    @Test
    fun albumScreenPagesItsAlbumUnderItsNameAndClearsTheRepositoryWhenDone() {
        // Pages of 3 for an album of 4 photos: settled checks that the second page brings the last
        // photo and nothing more.
        configs("album_size" to 3)
        val controller = album("Chloe")
        val activity = controller.get()
        assertEquals("Chloe", activity.supportActionBar!!.title)
        // The banner stays hidden under the default configs.
        assertEquals(View.GONE, activity.find<View>(R.id.adView).visibility)
        val rv = grid(activity.window.decorView)
        settled(rv, 4)
        val detail = tap(rv, 3)
        // Opened from an album, the detail gets the album name and disable_detail set to true.
        assertEquals(listOf("Chloe", true), listOf(detail.getStringExtra("name"), detail.getBooleanExtra("disable_detail", false)))
        assertEquals((4 downTo 1).map { "photo$it.jpg" }, AlbumRepository.albums()!!.map { it.name })
        assertEquals(3, AlbumRepository.getPosition())
        // Finishing and destroying the album screen clears the repository it filled.
        activity.finish()
        controller.pause().stop().destroy()
        assertNull(AlbumRepository.albums())
    }

    @Test
    fun albumBannerShowsOnlyWhenAdsAreOnAndTheAppStartedMoreThanAdLaunchCountTimes() {
        // Ads on with 3 launches hides the banner, because the count must exceed adLaunchCount; on
        // with 4 shows it; off with 4 hides it.
        val seen = listOf(true to 3L, true to 4L, false to 4L).map { (on, count) ->
            configs("adEnable" to on, "adLaunchCount" to 3)
            prefs.edit().putLong("launchCount", count).apply()
            album("Anna").get().find<View>(R.id.adView).visibility
        }
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), seen)
    }

    @Test
    fun albumPagingStopsAtTheTotalAndFailedLoadsEndTheLoadingAnimation() {
        // MockWebServer replaces the disk server: album A has 3 items served two per page, B
        // answers 500, and any other path, C included, drops the connection.
        val mock = MockWebServer()
        val pages = Collections.synchronizedList(mutableListOf<String>())
        mock.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                return when (url.encodedPath) {
                    "/albums/A.json" -> {
                        // Serves items from offset up to offset plus 2, capped at the total of 3:
                        // offset 0 gives p0 and p1, offset 2 gives p2 alone.
                        val from = url.queryParameter("offset")!!.toInt()
                        // Records each requested page as offset/limit.
                        pages += "$from/" + url.queryParameter("limit")
                        MockResponse().setBody("""{"total":3,"items":[""" + (from until minOf(from + 2, 3)).joinToString {
                            """{"name":"p$it","path":"disk:/albums/A/p$it","file":"${mock.url("/f")}"}"""
                        } + "]}")
                    }
                    "/albums/B.json" -> MockResponse().setResponseCode(500)
                    else -> MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
                }
            }
        }
        try {
            // server_url points the client at the mock, with a page size of 2.
            configs("server_url" to mock.url("/").toString(), "album_size" to 2)
            val counts = listOf("A", "B", "C").map { name ->
                val root = album(name).get().window.decorView
                // The loading animation hides for every album, whether its load finished or
                // failed.
                idleUntil { root.findViewById<View>(R.id.lottieView)!!.visibility == View.GONE }
                Thread.sleep(300)
                idleUntil { true }
                grid(root).adapter!!.itemCount
            }
            // A stops after the page that reaches its total of 3, asking 0/2 then 2/2 and no third
            // page; B and C show empty grids.
            assertEquals(listOf(3, 0, 0), counts)
            assertEquals(listOf("0/2", "2/2"), pages)
        } finally {
            mock.shutdown()
        }
    }

    @Test
    fun detailOpensOnTheTappedPhotoWithItsDescriptionTogglesItAndKeepsThePosition() {
        val rv = grid(album("Anna").get().window.decorView)
        settled(rv, 2)
        // Tapping Anna's second photo opens the detail on page 1 of 2.
        val controller = detail(tap(rv, 1))
        var activity = controller.get()
        var pager = activity.find<ViewPager>(R.id.viewPager)
        assertEquals(listOf(1, 2), listOf(pager.currentItem, pager.adapter!!.count))
        assertEquals("Anna", activity.supportActionBar!!.title)
        // The description joins the full name, the nickname in parentheses and a link line taken
        // from Anna's metadata.
        assertEquals("Anna Álvarez (Annie)\ninstagram.com/anna", activity.find<TextView>(R.id.tvDesc).text.toString())
        // Opened from an album, the description shadow shows and the album button stays hidden.
        assertEquals(listOf(true, false), listOf(activity.shown(R.id.viewShadow), activity.shown(R.id.fabAlbum)))
        // The first detail open shows the info tooltip and records tooltip_hide_info.
        assertTrue(prefs.getBoolean("tooltip_hide_info", false) && shadowOf(app).latestPopupWindow.isShowing)
        val toggle = activity.find<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_visibility).actionView!!
        // The visibility action hides the description and shows it again.
        toggle.performClick()
        assertEquals(false, activity.shown(R.id.viewShadow))
        toggle.performClick()
        assertEquals(true, activity.shown(R.id.viewShadow))
        // Paging writes the new position back to the repository, and the recreated activity
        // reopens on it.
        pager.currentItem = 0
        assertEquals(0, AlbumRepository.getPosition())
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        activity = controller.get()
        pager = activity.find(R.id.viewPager)
        assertEquals(listOf(0, 2), listOf(pager.currentItem, pager.adapter!!.count))
        // A launch count the interstitial rule takes: the ad never loads here, so none shows
        prefs.edit().putLong("launchCount", 5).apply()
        // Finishing clears the repository and starts no other screen.
        activity.finish()
        controller.pause().stop().destroy()
        assertNull(AlbumRepository.albums())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun detailWithoutANameTitlesEachPageByItsAlbumAndItsAlbumButtonOpensThatAlbum() {
        // Marks the tooltip as seen, so no popup opens.
        prefs.edit().putBoolean("tooltip_hide_info", true).apply()
        val recent = mainGrids()[0]
        // Nine recent items; the one at index 6 belongs to Bella.
        settled(recent, 9)
        val intent = tap(recent, 6)
        // From the recent grid no name is passed, so the title follows each page's album and the
        // album button shows.
        assertNull(intent.getStringExtra("name"))
        val activity = detail(intent).get()
        assertEquals("Bella", activity.supportActionBar!!.title)
        assertEquals(listOf(false, true), listOf(activity.shown(R.id.viewShadow), activity.shown(R.id.fabAlbum)))
        assertNull(shadowOf(app).latestPopupWindow)
        // The album button opens AlbumActivity for the current page's album.
        activity.find<View>(R.id.fabAlbum).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(listOf(AlbumActivity::class.java.name, "Bella"), listOf(opened.component!!.className, opened.getStringExtra("name")))
        // Index 7 holds an Anna photo, so the title switches to Anna.
        activity.find<ViewPager>(R.id.viewPager).currentItem = 7
        assertEquals("Anna", activity.supportActionBar!!.title)
        assertEquals(listOf(true, true), listOf(activity.shown(R.id.viewShadow), activity.shown(R.id.fabAlbum)))
    }
}
