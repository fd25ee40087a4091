/*
 * Shows one grid of photos or videos fetched through YandexService and opens the item that is
 * tapped. onViewCreated builds the list and starts load unless items survived from an earlier
 * view. load asks for the next page, and its callback appends the results to items and tells the
 * adapter which range was added. A photo tap stores the whole list and its position in
 * AlbumRepository before DetailActivity starts; a video goes straight to VideoPreviewActivity. The
 * type and name arguments must come from newInstance.
 */
package com.brisaza.cutegirls.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.brisaza.cutegirls.R
import com.brisaza.cutegirls.data.AlbumRepository
import com.brisaza.cutegirls.data.AppComponents
import com.brisaza.cutegirls.models.yandex.Resource
import com.brisaza.cutegirls.models.yandex.ResourcesResponse
import com.brisaza.cutegirls.services.YandexClient
import com.brisaza.cutegirls.services.YandexService
import com.brisaza.cutegirls.ui.widgets.ExStaggeredGridLayoutManager
import com.brisaza.cutegirls.ui.widgets.PhotoGridAdapter
import com.brisaza.cutegirls.ui.widgets.SpacingItemDecoration
import com.brisaza.cutegirls.utils.gone
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A grid of recent, random, video or one album's photos; an album is loaded a page at a time.
 */
class ContentFragment : Fragment() {
    enum class ContentType { RECENT, RANDOM, VIDEO, ALBUM }

    /**
     * Outlives the view, so coming back from the back stack shows the same list without fetching
     * it again.
     */
    private val items = ArrayList<Resource>()
    private var adapter: PhotoGridAdapter? = null
    private var lottieView: LottieAnimationView? = null
    /**
     * True while a request is in flight; both callbacks clear it, so a failed load can be tried
     * again.
     */
    private var loading = false
    /**
     * The item count the server reported last; for an album, loading stops once items reaches it.
     */
    private var total = 0

    /**
     * requireArguments throws when the fragment was created without newInstance.
     */
    private val type get() = requireArguments().getSerializable("type") as ContentType
    private val name get() = arguments?.getString("name")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_content, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lottieView = view.findViewById(R.id.lottieView)
        val list = view.findViewById<View>(R.id.rvContent) as RecyclerView
        list.layoutManager = ExStaggeredGridLayoutManager(2)
        list.addItemDecoration(SpacingItemDecoration(resources.getDimension(R.dimen.item_pad).toInt()))
        // load is handed to the adapter, which may call it any number of times; the guard at the
        // top of load turns extra calls into no-ops.
        adapter = PhotoGridAdapter(type == ContentType.VIDEO, items, { load() }) { position, resource, _ ->
            open(position, resource)
        }
        list.adapter = adapter
        // When items are kept from an earlier view, the spinner is hidden and nothing is fetched.
        if (items.isEmpty()) load() else lottieView?.gone()
    }

    // The first load, then further album pages until the album's total is reached
    private fun load() {
        // Example: an album with total 50 and albumSize 20 loads at offsets 0, 20 and 40 and then
        // stops with 50 items; the other types load once, only while items is empty.
        if (loading || items.isNotEmpty() && (type != ContentType.ALBUM || items.size >= total)) return
        loading = true
        val configs = AppComponents.getInstance().metadata.configs
        val service = YandexClient.getService()
        @Suppress("UNCHECKED_CAST")
        val call = when (HomeTypeMappings.`$EnumSwitchMapping$0`[type.ordinal]) {
            1 -> YandexService.Companion.`getRandomImages$default`(service, configs.randomLimit)
            2 -> YandexService.Companion.`getRecentImages$default`(service, configs.videoLimit, "video", null, 4)
            // The album offset is the number of items already held, so each call fetches the page
            // that follows them.
            3 -> YandexService.Companion.`getAlbum$default`(service, name, items.size, configs.albumSize, null, null, 24)
            else -> YandexService.Companion.`getRecentImages$default`(service, configs.recentLimit, null, null, 6)
        } as Call<ResourcesResponse>
        call.enqueue(object : Callback<ResourcesResponse> {
            override fun onResponse(call: Call<ResourcesResponse>, response: Response<ResourcesResponse>) {
                loading = false
                lottieView?.gone()
                // A response without a body, such as an HTTP error, leaves items and total as they
                // were.
                val body = response.body() ?: return
                total = body.total
                val start = items.size
                items.addAll(body.items.orEmpty())
                // Example: with 20 items held and 20 more arriving, rows 20 to 39 are announced as
                // inserted.
                adapter?.notifyItemRangeInserted(start, items.size - start)
            }

            override fun onFailure(call: Call<ResourcesResponse>, t: Throwable) {
                // Clearing the flag lets a later call to load retry the same page.
                loading = false
                lottieView?.gone()
            }
        })
    }

    private fun open(position: Int, resource: Resource) {
        if (resource.isVideo()) {
            startActivity(Intent(context, VideoPreviewActivity::class.java).putExtra("resource", resource))
            return
        }
        // Stored before the activity starts, so the list and position are already in place when
        // DetailActivity starts.
        AlbumRepository.set(items, position)
        startActivity(
            Intent(context, DetailActivity::class.java)
                .putExtra("name", name)
                .putExtra("disable_detail", type == ContentType.ALBUM)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The request callback may arrive after the view is gone; with the reference null, the
        // callback leaves the old spinner alone.
        lottieView = null
    }

    companion object {
        /**
         * name is only used for ALBUM; the other types pass null.
         */
        fun newInstance(type: ContentType, name: String?) = ContentFragment().apply {
            arguments = Bundle().apply {
                putSerializable("type", type)
                putString("name", name)
            }
        }
    }
}
