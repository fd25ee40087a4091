/*
 * Drives MainActivity's albums page under Robolectric against a StubServer over sample albums. It
 * checks the order and counts the list shows, the count job scheduled on launch, the cache window
 * for counts, reloading after a failed load, and the search that filters album names. setUp starts
 * the server and tearDown stops it, and launch builds a fresh MainActivity and waits for its
 * RecyclerView to get an adapter. After that, shown reads the adapter's displayedAlbums. The count
 * job is found by tag through the JobManager and run with runJobs, after which the list re-sorts.
 */
package com.brisaza.cutegirls

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brisaza.cutegirls.ui.AlbumActivity
import com.brisaza.cutegirls.ui.MainActivity
import com.brisaza.cutegirls.ui.widgets.AlbumAdapter
import com.brisaza.cutegirls.utils.putDate
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stubserver.StubServer
import java.io.File
import java.net.URL
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AlbumsTest {
    /**
     * Reassigned in aFailedLoadStopsTheAnimationAndPullToRefreshLoadsAgain after the first server
     * is stopped, so tearDown stops whichever server is current.
     */
    private lateinit var server: StubServer
    /**
     * A getter rather than a stored value, so each read goes through the current
     * GlobalApp.instance.
     */
    private val prefs get() = GlobalApp.instance.preferences

    @Before
    fun setUp() {
        server = startWithMetadata()
    }

    @After
    fun tearDown() = stopSampleServer(server)

    private fun launch(): Pair<MainActivity, RecyclerView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.rvGirls)!!
        // The adapter is set only once the album list has loaded, so callers can read shown
        // straight after.
        idleUntil { list.adapter != null }
        return main to list
    }

    /**
     * Rows render as name and count, e.g. "Chloe 4"; every count stays 0 until the count job has
     * stored it.
     */
    private fun shown(list: RecyclerView) = (list.adapter as AlbumAdapter).displayedAlbums.map { "${it.name} ${it.count}" }

    /**
     * Pending requests of the count job; the tests read its extras and how many were scheduled.
     */
    private fun countJobs() = JobManager.instance().getAllJobRequestsForTag("GetAlbumCountJob")

    @Test
    fun albumsShowMostCountedFirstWithCoversAndOpenOnTap() {
        val (main, list) = launch()
        // Before any counts exist, the albums appear in name order, all at 0.
        assertEquals(listOf("Anna 0", "Bella 0", "Chloe 0", "Clips 0"), shown(list))
        // The one scheduled count request carries every album name, in the same order, in its
        // albums extra.
        assertArrayEquals(arrayOf("Anna", "Bella", "Chloe", "Clips"), countJobs().single().extras.getStringArray("albums"))
        assertEquals(listOf(Job.Result.SUCCESS), runJobs("GetAlbumCountJob"))
        // Once the job stores counts the list re-sorts by count, highest first; ties such as Anna
        // and Clips at 2 keep name order.
        idleUntil { shown(list)[0] == "Chloe 4" }
        assertEquals(listOf("Chloe 4", "Bella 3", "Anna 2", "Clips 2"), shown(list))
        // The previews are refused without their Authorization header
        idleUntil { list.getChildAt(0).findViewById<ImageView>(R.id.imgPhoto)!!.drawable is BitmapDrawable }
        // Chloe is now the first row, so the tap must open AlbumActivity with Chloe as its name
        // extra.
        list.getChildAt(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AlbumActivity::class.java.name, intent.component!!.className)
        assertEquals("Chloe", intent.getStringExtra("name"))
    }

    @Test
    fun countsAreFetchedOnceTheCacheTimeIsOverAndAFailureKeepsTheOldTime() {
        launch()
        // With one album folder gone the job still reports success and stores the other counts,
        // but Clips gets none and last_updated stays unset.
        File(sampleFolder, "Clips").deleteRecursively()
        assertEquals(listOf(Job.Result.SUCCESS), runJobs("GetAlbumCountJob"))
        assertEquals(2, prefs.getInt("Anna", 0))
        assertFalse(prefs.contains("Clips"))
        assertFalse(prefs.contains("last_updated"))

        // 3600_000 ms is one hour: an update 11 hours old is still inside the cache window, so
        // launching schedules no count job, while at 12 hours one is scheduled again.
        prefs.edit().putDate("last_updated", Date(System.currentTimeMillis() - 11 * 3600_000L)).apply()
        launch()
        assertTrue(countJobs().isEmpty())
        prefs.edit().putDate("last_updated", Date(System.currentTimeMillis() - 12 * 3600_000L)).apply()
        launch()
        assertEquals(1, countJobs().size)
    }

    @Test
    fun aFailedLoadStopsTheAnimationAndPullToRefreshLoadsAgain() {
        // Keeps the port so the restarted server listens at the same address the app already uses.
        val port = URL(server.url()).port
        server.stop()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.rvGirls)!!
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)!!
        // After the failed load the animation hides, the refresh spinner is off and no adapter is
        // set.
        idleUntil { main.findViewById<View>(R.id.lottieView)!!.visibility == View.GONE }
        assertFalse(swipe.isRefreshing)
        assertNull(list.adapter)

        server = StubServer(sampleFolder, port).start()
        swipe.isRefreshing = true
        // Calls the listener SwipeRefreshLayout keeps in its mListener field, as a pull gesture
        // would; isRefreshing is set first to match that state.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(swipe, "mListener").onRefresh()
        idleUntil { list.adapter != null }
        assertFalse(swipe.isRefreshing)
        // All four sample albums load, and the app turns the spinner off when it is done.
        assertEquals(4, list.adapter!!.itemCount)
    }

    @Test
    fun theMenuOpensTheSearchFromAnotherTab() {
        val (main, list) = launch()
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)!!
        // Page 3 of the ViewPager drops the search action from the toolbar menu, which the wait
        // confirms.
        main.findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 3
        idleUntil { toolbar.menu.findItem(R.id.action_search) == null }
        // The albums-search menu item brings the search action back, already expanded.
        shadowOf(main).clickMenuItem(R.id.action_search_albums)
        idleUntil { toolbar.menu.findItem(R.id.action_search) != null }
        val search = toolbar.menu.findItem(R.id.action_search).actionView as SearchView
        assertFalse(search.isIconified)
        // Typing into the restored search filters the album list, leaving only Bella for "el".
        search.setQuery("el", false)
        assertEquals(listOf("Bella 0"), shown(list))
    }

    @Test
    fun searchFiltersByNamesWithoutDiacriticsOrCaseAndTheMenuOpensIt() {
        val (main, list) = launch()
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)!!
        idleUntil { toolbar.menu.findItem(R.id.action_search) != null }
        val search = toolbar.menu.findItem(R.id.action_search).actionView as SearchView
        // The search starts collapsed; the menu item expands it.
        assertTrue(search.isIconified)
        shadowOf(main).clickMenuItem(R.id.action_search_albums)
        assertFalse(search.isIconified)
        val all = listOf("Anna 0", "Bella 0", "Chloe 0", "Clips 0")
        // "alvarez" and "ÁLVAREZ" both match Anna whatever the accent or case, "Annie" matches
        // Anna too, the empty query shows all four and "nobody" shows none.
        for ((query, expected) in listOf("alvarez" to listOf("Anna 0"), "ÁLVAREZ" to listOf("Anna 0"),
            "Annie" to listOf("Anna 0"), "el" to listOf("Bella 0"), "" to all, "nobody" to listOf())) {
            search.setQuery(query, false)
            assertEquals(query, expected, shown(list))
        }
        search.setQuery("el", false)
        list.getChildAt(0).performClick() // a row tapped before the filtered list is laid out
        // That early tap starts no activity; after the pending layout runs, the first row is Bella
        // and tapping it opens her album.
        assertNull(shadowOf(main).nextStartedActivity)
        idleUntil { true }
        list.getChildAt(0).performClick()
        assertEquals("Bella", shadowOf(main).nextStartedActivity.getStringExtra("name"))
    }
}
