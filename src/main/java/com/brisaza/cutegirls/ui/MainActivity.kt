/*
 * Hosts four pages in a ViewPager, with a row of tab views that both follow and change the current
 * page, and sends the album search menu item to the first page. All pages are kept alive, so the
 * albums page hears the "search" event from EventHub wherever it is posted. When search is chosen
 * on another tab, the event waits until the menu is prepared again.
 */
package com.brisaza.cutegirls.ui

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.event.bus.BusEvent
import app.event.bus.EventHub
import com.brisaza.cutegirls.R
import com.brisaza.cutegirls.ui.widgets.FragmentListPagerAdapter

/**
 * The albums page and the RECENT, RANDOM and VIDEO grids, one tab each.
 */
class MainActivity : BaseActivity() {
    private lateinit var viewPager: ViewPager
    /**
     * Set when search is chosen away from the albums page, and used up by the next
     * onPrepareOptionsMenu.
     */
    private var searchPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findCachedView(R.id.toolbar) as Toolbar)
        viewPager = findCachedView(R.id.viewPager) as ViewPager
        // Page index must match tab child index: tab i selects page i, and page 0 is the albums
        // page that search goes to.
        val pages = listOf(
            GirlsFragment(),
            ContentFragment.newInstance(ContentFragment.ContentType.RECENT, null),
            ContentFragment.newInstance(ContentFragment.ContentType.RANDOM, null),
            ContentFragment.newInstance(ContentFragment.ContentType.VIDEO, null)
        )
        // Every page stays alive, so the albums page hears "search" from any tab
        viewPager.offscreenPageLimit = pages.size - 1
        viewPager.adapter = FragmentListPagerAdapter(supportFragmentManager, pages, 0)
        val tabs = findCachedView(R.id.layoutTabs) as ViewGroup
        for (i in 0 until tabs.childCount) {
            // i is captured per iteration, so each tab keeps its own index.
            tabs.getChildAt(i).setOnClickListener { viewPager.currentItem = i }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                for (i in 0 until tabs.childCount) tabs.getChildAt(i).isSelected = i == position
            }
        })
        // The listener is added after the adapter and only reports changes, so the starting tab is
        // marked here.
        tabs.getChildAt(viewPager.currentItem).isSelected = true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (searchPending) {
            // Cleared before posting, so the event goes out only once per request.
            searchPending = false
            EventHub.post("search", BusEvent(null))
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search_albums -> {
                // From another tab, the albums page's menu is rebuilt with a new search field: search once it is
                if (viewPager.currentItem == 0) EventHub.post("search", BusEvent(null)) else searchPending = true
                viewPager.currentItem = 0
            }
            R.id.action_about -> startActivity(Intent(this, AboutActivity::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
}
