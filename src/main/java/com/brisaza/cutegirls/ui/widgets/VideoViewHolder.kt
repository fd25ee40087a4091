package com.brisaza.cutegirls.ui.widgets

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.ui.PlayerView
import com.brisaza.cutegirls.GlobalApp
import com.brisaza.cutegirls.R
import com.brisaza.cutegirls.utils.gone
import com.brisaza.cutegirls.utils.visible
import timber.log.Timber
import im.ene.toro.ToroPlayer
import im.ene.toro.ToroUtil
import im.ene.toro.exoplayer.ExoPlayerViewHelper
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.widget.Container

class VideoViewHolder(v: View) : RecyclerView.ViewHolder(v), ToroPlayer {
    private val playerView: PlayerView = v.findViewById<View>(R.id.itemVideo) as PlayerView
    private val playIcon: ImageView = v.findViewById<View>(R.id.imgPlay) as ImageView
    @JvmField val photoView: ImageView = v.findViewById<View>(R.id.imgPhoto) as ImageView
    private val lottieView: LottieAnimationView = v.findViewById<View>(R.id.lottieView) as LottieAnimationView
    @JvmField val tagView: TextView = v.findViewById<View>(R.id.tvTag) as TextView

    var mediaUri: Uri? = null
    private var player: ExoPlayerViewHelper? = null
    private var playerEventListener: ToroPlayer.EventListener? = null

    // Play order follows the holder's position
    override fun getPlayerOrder(): Int {
        return adapterPosition
    }

    // Whether the helper is currently playing
    override fun isPlaying(): Boolean {
        // With no helper, this reports not playing.
        return player?.d() ?: false
    }

    override fun getPlayerView(): View {
        return playerView
    }

    // Pauses playback and shows the cover again
    override fun pause() {
        player?.c()
        playIcon.visible()
        photoView.visible()
        // The loading animation is hidden too, in case it was still showing.
        lottieView.gone()
        tagView.visible()
    }

    // Playable once at least 65% of the item is visible
    override fun wantsToPlay(): Boolean {
        return ToroUtil.visibleAreaOffset(this, itemView.parent) >= 0.65
    }

    // Starts playback and hides the cover
    override fun play() {
        playIcon.gone()
        photoView.gone()
        lottieView.gone()
        player?.b()
        player?.e()
        tagView.gone()
        // Logs the URI each time playback starts.
        Timber.d("play $mediaUri")
    }

    // Last known playback state, or SCRAP when there is no helper
    override fun getCurrentPlaybackInfo(): PlaybackInfo {
        return player?.f() ?: PlaybackInfo.SCRAP
    }

    // Detaches the listener and releases the helper
    override fun release() {
        if (playerEventListener != null) {
            player?.b(playerEventListener!!)
        }
        player?.a()
        // Clearing the fields makes the next initialize(container, playbackInfo) create a fresh
        // helper and register a fresh listener on it.
        player = null
        playerEventListener = null
    }

    // Creates the helper and its listener on first use, then prepares playback
    override fun initialize(container: Container, playbackInfo: PlaybackInfo) {
        // The cover stays visible until the listener's a() hides it.
        playIcon.visible()
        photoView.visible()
        tagView.visible()

        if (player == null) {
            // mediaUri must be set before the first call, and again before the first call after
            // release(); a null value throws here.
            player = ExoPlayerViewHelper(this, mediaUri!!, GlobalApp.instance.exoCreator)
        }
        if (playerEventListener == null) {
            // a() hides the cover, b() shows the loading animation, the others hide it
            playerEventListener = object : ToroPlayer.EventListener {
                override fun a() {
                    playIcon.gone()
                    photoView.gone()
                }

                override fun b() {
                    lottieView.visible()
                }

                override fun c() {
                    lottieView.gone()
                }

                override fun d() {
                    lottieView.gone()
                }

                override fun e() {
                    lottieView.gone()
                }
            }
            // The listener is registered on the helper it is created for.
            player?.a(playerEventListener!!)
        }
        player?.a(container, playbackInfo)
    }
}
