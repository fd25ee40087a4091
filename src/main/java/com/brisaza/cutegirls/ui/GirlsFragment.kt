/*
 * Shows albums in a two-column grid ordered by count, and lets the user filter them from a search
 * view. Loading starts on view creation and on each swipe-to-refresh, and the result arrives
 * asynchronously in AlbumCallback. That callback fills each album's count and names from
 * AppComponents, sorts by count and installs a new AlbumAdapter; it may also schedule a background
 * count job. The shared adapter field stays null until the first successful load, so search
 * filtering and the "refresh_albums" event do nothing before then, while the "search" event opens
 * the search view.
 */
package com.brisaza.cutegirls.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.event.bus.BusEvent
import app.event.bus.EventHub
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.brisaza.cutegirls.R
import com.brisaza.cutegirls.databinding.GirlsBinding
import com.brisaza.cutegirls.GlobalApp
import com.brisaza.cutegirls.data.AppComponents
import com.brisaza.cutegirls.models.yandex.Album
import com.brisaza.cutegirls.models.yandex.AlbumResponse
import com.brisaza.cutegirls.services.YandexClient
import com.brisaza.cutegirls.services.YandexService
import com.brisaza.cutegirls.ui.widgets.AlbumAdapter
import com.brisaza.cutegirls.ui.widgets.SpacingItemDecoration
import com.brisaza.cutegirls.utils.Analytics
import com.brisaza.cutegirls.utils.getDate
import com.brisaza.cutegirls.utils.gone
import com.brisaza.cutegirls.utils.ifBothNotNull
import com.brisaza.cutegirls.utils.toUnicode
import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.util.Date

class GirlsFragment : Fragment() {

    /**
     * Assigned in onCreateView, so every method that touches the views needs the view to have been
     * created first.
     */
    private lateinit var binding: GirlsBinding

    /**
     * Null until onCreateOptionsMenu runs, which is why SearchObserver reaches it through a safe
     * call.
     */
    private var searchView: SearchView? = null
    private var adapter: AlbumAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is never called for the fragment, and no search
        // item appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_girls, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the fragment has no context, the grid layout, spacing and swipe colours are all
        // skipped.
        context?.let { c ->
            binding.rvGirls.layoutManager = GridLayoutManager(c, 2)
            binding.rvGirls.addItemDecoration(SpacingItemDecoration(resources.getDimension(R.dimen.item_pad).toInt()))
            binding.swipeLayout.setWaveColor(ContextCompat.getColor(c, R.color.colorPrimary))
            binding.swipeLayout.setColorSchemeColors(ContextCompat.getColor(c, R.color.white))
        }

        binding.swipeLayout.setOnRefreshListener(object : WaveSwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadAlbums()
            }
        })

        // Runs on every view creation, so a recreated view always fetches a fresh list.
        loadAlbums()
        // Both subscriptions are tied to viewLifecycleOwner rather than the fragment, matching the
        // lifetime of binding.
        EventHub.subscribe("refresh_albums", viewLifecycleOwner, RefreshObserver())
        EventHub.subscribe("search", viewLifecycleOwner, SearchObserver())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu, menu)
        val item = menu.findItem(R.id.action_search)
        // The cast requires the action view declared for action_search to be an androidx
        // SearchView.
        searchView = item.actionView as SearchView

        searchView?.let {
            it.setIconifiedByDefault(true)
            it.queryHint = getString(R.string.search)
            // Logs one event when the search icon is tapped, not one per query.
            it.setOnSearchClickListener {
                Analytics.logEvent(activity, "search", null)
            }
            it.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    query?.let {
                        adapter?.filter(it)
                    }
                    // hideSoftInputFromWindow needs a window token, so the keyboard is closed
                    // through the currently focused view.
                    activity?.let { a ->
                        if (a.currentFocus == null) {
                            View(a)
                        } else {
                            a.currentFocus?.let { view ->
                                val imm = a.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.hideSoftInputFromWindow(view.windowToken, 0)
                            }
                        }
                    }

                    // Returning true marks the submit as handled, so SearchView takes no default
                    // search action.
                    return true
                }

                // Filters on every keystroke, including when the text is cleared to an empty
                // string.
                override fun onQueryTextChange(newText: String?): Boolean {
                    newText?.let {
                        adapter?.filter(it)
                    }

                    return true
                }
            })
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun loadAlbums() {
        YandexClient.init()
        // The call is enqueued, so results are delivered later to AlbumCallback instead of being
        // returned here.
        YandexService.Companion.`getAlbums$default`(YandexClient.getService())
                .enqueue(AlbumCallback())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class AlbumComparator: Comparator<Album> {
        override fun compare(album1: Album, album2: Album): Int {
            when{
                // Counts 5 and 3 give -1, so 5 sorts first: the order is descending by count, and
                // equal counts return 0.
                album1.count > album2.count -> return - 1
                album1.count < album2.count -> return 1
                else -> return 0
            }
        }

    }

    private inner class AlbumRefreshComparator : Comparator<Album> {
        override fun compare(album1: Album, album2: Album): Int {
            when {
                // Same descending rule as AlbumComparator; RefreshObserver uses it when counts
                // change without a new request.
                album1.count > album2.count -> return -1
                album1.count < album2.count -> return 1
                else -> return 0
            }
        }
    }

    private inner class AlbumCallback : Callback<AlbumResponse> {
        /**
         * Both loading indicators are turned off, and the adapter from any earlier load stays in
         * place.
         */
        override fun onFailure(call: Call<AlbumResponse>, t: Throwable) {
            binding.lottieView.gone()
            binding.swipeLayout.isRefreshing = false
        }

        override fun onResponse(call: Call<AlbumResponse>, response: Response<AlbumResponse>) {
            binding.swipeLayout.isRefreshing = false
            binding.lottieView.gone()
            // An unsuccessful HTTP status only stops the indicators, leaving the current list
            // untouched.
            if (response.isSuccessful) {
                // The block runs only when the body and its items list are both present.
                ifBothNotNull(response.body(), response.body()?.items) { _, list ->

                    val albumNames = list.map {
                        it.name
                    }

                    // Album counts are fetched again only once the configured cache period (in hours) has passed
                    val date = GlobalApp.instance.preferences.getDate("last_updated")
                    // Elapsed time is counted in whole hours, truncated: with a 6-hour period, 5 h
                    // 59 min gives 5, so no job is scheduled.
                    if (date == null || (Date().time - date.time)/DateUtils.HOUR_IN_MILLIS >= AppComponents.getInstance().metadata.configs.getCountCache) {
                        val builder = PersistableBundleCompat()
                        // The album names go to the job as the "albums" extra; this screen does
                        // not wait for the job's result.
                        builder.putStringArray("albums", albumNames.toTypedArray())
                        JobRequest.Builder("GetAlbumCountJob")
                                .startNow()
                                .setExtras(builder)
                                .build()
                                .schedule()
                    } else {
                        Timber.d("not enough time")
                    }

                    // Counts are filled before sorting because both comparators read count. When
                    // getInfo returns null, all four name fields stay null.
                    list.forEach { a ->
                        a.count = AppComponents.getInstance().getCount(a.name)
                        val info = AppComponents.getInstance().getInfo(a.name)
                        a.realName = info?.name?.lowercase()
                        a.nickName = info?.nickName?.lowercase()
                        a.realNameUnicode = info?.name?.toUnicode()
                        a.nickNameUnicode = info?.nickName?.toUnicode()
                    }

                    // sortedWith returns a new list, and its stable sort keeps the server order
                    // among albums with equal counts.
                    val temp = list.sortedWith(AlbumComparator())

                    // Each successful load builds a new adapter, dropping any filter applied to
                    // the old one. A tap opens AlbumActivity with the album name as the "name"
                    // extra.
                    adapter = AlbumAdapter(ArrayList(temp)) { _, album ->
                        val intent = Intent(context, AlbumActivity::class.java)
                        intent.putExtra("name", album.name)
                        startActivity(intent)
                    }

                    binding.rvGirls.adapter = adapter
                }
            }
        }
    }

    private inner class RefreshObserver : Observer<Any> {
        override fun onChanged(t: Any?) {
            (t as BusEvent).runSafely {
                // Re-reads counts for the whole album list, not only the filtered subset, then
                // re-sorts in place of a new request.
                adapter?.let { adapter ->
                    adapter.allAlbums.forEach {
                        it.count = AppComponents.getInstance().getCount(it.name)
                    }

                    val temp = adapter.allAlbums.sortedWith(AlbumRefreshComparator())
                    // The old list object is emptied before the field is pointed at a fresh copy
                    // of the sorted albums.
                    adapter.allAlbums.clear()
                    adapter.allAlbums = ArrayList(temp)
                    // Displayed items are reset to the full sorted list, so any filter text still
                    // in the search view stops applying to what is shown.
                    adapter.displayedAlbums = ArrayList(adapter.allAlbums)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private inner class SearchObserver : Observer<Any> {
        override fun onChanged(t: Any?) {
            (t as BusEvent).runSafely {
                searchView?.let {
                    // Expands the search view, then asks for the keyboard on it through the
                    // activity's input method service.
                    it.setIconified(false)
                    activity?.let { a->
                        (a.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(it, 1)
                    }
                }
            }
        }
    }
}
