/*
 * Fetches a folder's videos once per created view and shows them in a toro Container. The adapter
 * also serves as that Container's player selector and cache manager. Tapping a video opens
 * VideoPreviewActivity with that resource. The loading animation is hidden when the request
 * answers, whether it succeeds or fails.
 */
package com.brisaza.cutegirls.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.brisaza.cutegirls.R
import com.brisaza.cutegirls.models.yandex.Resource
import com.brisaza.cutegirls.models.yandex.ResourcesResponse
import com.brisaza.cutegirls.services.YandexClient
import com.brisaza.cutegirls.services.YandexService
import com.brisaza.cutegirls.ui.widgets.ExLinearLayoutManager
import com.brisaza.cutegirls.ui.widgets.VideoAdapter
import com.brisaza.cutegirls.utils.gone
import im.ene.toro.widget.Container
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The videos of the folder named by the "name" argument; the most visible one plays.
 */
class VideoListFragment : Fragment() {
    private val items = ArrayList<Resource>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_video_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val lottieView = view.findViewById<View>(R.id.lottieView) as LottieAnimationView
        val adapter = VideoAdapter(items) { _, resource ->
            startActivity(Intent(context, VideoPreviewActivity::class.java).putExtra("resource", resource))
        }
        val container = view.findViewById<View>(R.id.rvVideos) as Container
        container.layoutManager = ExLinearLayoutManager(view.context)
        // Because the adapter is passed as both selector and cache manager, it has to implement
        // both toro interfaces.
        container.setPlayerSelector(adapter)
        container.setCacheManager(adapter)
        container.adapter = adapter
        // The name argument may be null when none was given; it is passed on as it is.
        @Suppress("UNCHECKED_CAST")
        val call = YandexService.Companion.`getAlbumList$default`(
            YandexClient.getService(), arguments?.getString("name"), null, null, 0, 14
        ) as Call<ResourcesResponse>
        call.enqueue(object : Callback<ResourcesResponse> {
            override fun onResponse(call: Call<ResourcesResponse>, response: Response<ResourcesResponse>) {
                lottieView.gone()
                // Replaces the list instead of appending to it, so a recreated view never shows
                // duplicates; a response without a body leaves the list empty.
                items.clear()
                items.addAll(response.body()?.items.orEmpty())
                // The whole set changes at once, so the adapter gets a full refresh instead of an
                // inserted range.
                adapter.notifyDataSetChanged()
            }

            override fun onFailure(call: Call<ResourcesResponse>, t: Throwable) {
                lottieView.gone()
            }
        })
    }
}
