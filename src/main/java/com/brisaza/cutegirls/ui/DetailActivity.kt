/*
 * Shows the albums held by AlbumRepository in a swipeable photo pager. It opens at the
 * repository's stored position and writes each newly selected page back to it. Every page change
 * runs updateDescription, which sets the action bar title and shows or hides a description overlay
 * from the metadata entry for the current item's album name; a menu action toggles that overlay.
 * Download and wallpaper actions first pass a storage permission check, whose denial dialogs
 * settle the PermissionResult. Banner, interstitial and rewarded ads load on creation, and the
 * interstitial may show when the activity finishes, just before the repository is cleared.
 */
package com.brisaza.cutegirls.ui

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.event.bus.BusEvent
import app.event.bus.EventHub
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.brisaza.cutegirls.GlobalApp
import com.brisaza.cutegirls.R
import com.brisaza.cutegirls.data.AlbumRepository
import com.brisaza.cutegirls.data.AppComponents
import com.brisaza.cutegirls.databinding.DetailBinding
import com.brisaza.cutegirls.models.MetadataInfoKt
import com.brisaza.cutegirls.models.yandex.Resource
import com.brisaza.cutegirls.models.yandex.ResourceKt
import com.brisaza.cutegirls.ui.widgets.PhotoPagerAdapter
import com.brisaza.cutegirls.utils.AdHelper
import com.brisaza.cutegirls.utils.Analytics
import com.brisaza.cutegirls.utils.DeviceUtils
import com.brisaza.cutegirls.utils.DownloadHelper
import com.brisaza.cutegirls.utils.WallpaperHelper
import com.brisaza.cutegirls.utils.gone
import com.brisaza.cutegirls.utils.toHtml
import com.brisaza.cutegirls.utils.visible
import com.calsato.runtime.Permissions
import com.calsato.PermissionRequest
import com.calsato.PermissionResult
import com.tooltip.menu.MenuTooltip
import timber.log.Timber

class DetailActivity : BaseActivity() {
    private lateinit var binding: DetailBinding
    /**
     * Filled once in onCreate from the repository's albums; the pager adapter, the album button
     * and both menu actions index it with the pager's current item.
     */
    val list = arrayListOf<Resource>()
    /**
     * Whether the description overlay is wanted; flipped by the visibility action view or menu
     * item and read by updateDescription and updateVisibilityIcon.
     */
    private var visible = true
    /**
     * Nothing here sets it false, but when false onCreateOptionsMenu hides the visibility item and
     * the overlay, and updateDescription hides the text.
     */
    private var showDescription = true
    /**
     * Shared by both storage actions: a plain denial opens the rationale dialog and a permanent
     * one the settings dialog. Its messages are filled in onCreate, after construction.
     */
    private val permissionRequest: PermissionRequest = PermissionRequest(
        didNotGrantedHandler = {
            showRationaleDialog(it)
        },
        foreverDeniedHandler = {
            showSettingsDialog(it)
        }
    )
    /**
     * Set in onCreateOptionsMenu; until then updateVisibilityIcon does nothing.
     */
    private var menuItem: MenuItem? = null
    /**
     * Read from the "disable_detail" extra. When true, the album button is hidden each time a
     * non-blank description is shown.
     */
    private var disableDetail = false
    /**
     * Set after the interstitial is shown in onDestroy and checked before showing it.
     */
    private var adShown = false
    private var adapter: PhotoPagerAdapter? = null
    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var mRewardedVideoAd: RewardedVideoAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_detail)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (!AppComponents.getInstance().metadata.configs.samsungInfoEnable) {
            // Only references the device helper; nothing else is done here
            DeviceUtils
        }
        disableDetail = intent.getBooleanExtra("disable_detail", false)
        MobileAds.initialize(this, getString(R.string.admob_id))
        binding.adView.loadAd(AdHelper.getAdRequest())
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.admob_interstitial)
        mInterstitialAd.loadAd(AdHelper.getAdRequest())
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        mRewardedVideoAd.run {
            loadAd(getString(R.string.admob_reward), AdHelper.getAdRequest())
        }
        // The same AdHelper.launchCount check that hides the banner here also blocks the
        // interstitial in onDestroy.
        if (AdHelper.launchCount(this)) {
            binding.adView.gone()
        } else {
            binding.adView.visible()
        }
        permissionRequest.explainMsg = getString(R.string.permission_explain)
        permissionRequest.foreverDeniedMsg = getString(R.string.permission_denied_explain)
        // albums() may return null, leaving the list empty; the index checks below cover that
        // case.
        AlbumRepository.albums()?.let {
            list.addAll(it)
        }
        adapter = PhotoPagerAdapter(list)
        binding.viewPager.adapter = adapter

        // Posted so the jump to the stored position runs after the pager has its adapter; false
        // skips the scroll animation. updateDescription is called directly so title and overlay
        // are set even when the stored page is already current.
        binding.viewPager.post {
            binding.viewPager.setCurrentItem(AlbumRepository.getPosition(), false)
            updateDescription()
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // The repository's position is updated before the title and overlay are refreshed
                // for the new page.
                AlbumRepository.setPosition(position)
                updateDescription()
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // The event content is cast to Uri, so any other payload on the "wallpaper" channel
        // throws. The toast goes through runOnUiThread so it shows on the main thread whichever
        // thread delivers the event.
        EventHub.subscribe("wallpaper", this, Observer<Any> {
            WallpaperHelper.getInstance().apply(this, (it as BusEvent).content as Uri)
            runOnUiThread {
                Toast.makeText(this, R.string.enjoy_your_wallpaper, Toast.LENGTH_SHORT).show()
            }
        })
        // Opens AlbumActivity for the current item's album; nothing happens if the index is out of
        // range or the item has no album name.
        binding.fabAlbum.setOnClickListener { _ ->
            val size = list.size
            if (binding.viewPager.currentItem < 0) {
                return@setOnClickListener
            }
            if (size > binding.viewPager.currentItem) {
                val item = ResourceKt.getAlbumName(list[binding.viewPager.currentItem])
                item?.let {
                    startActivity(Intent(this, AlbumActivity::class.java).apply {
                        putExtra("name", it)
                    })
                }
            }
        }
        Analytics.logEvent(this, "detail", null)
    }

    /**
     * With the overlay on it redraws through updateDescription; with it off only the shadow view
     * is hidden.
     */
    private fun updateVisibilityIcon() {
        menuItem?.let {
            val view = it.actionView as? ImageView
            if (visible) {
                view?.setImageResource(R.drawable.ic_visibility)
                updateDescription()
            } else {
                view?.setImageResource(R.drawable.ic_visibility_off)
                binding.viewShadow.gone()
            }
        }
    }

    /**
     * The overlay is hidden if it is switched off, the item has no album name, there is no
     * metadata entry, or the description is blank; otherwise the description HTML is shown. With 3
     * items and currentItem 3, the size check fails and the overlay keeps its last state.
     */
    private fun updateDescription() {
        updateTitle()
        if (!visible) {
            binding.viewShadow.gone()
            return
        }
        val size = list.size
        if (binding.viewPager.currentItem < 0) {
            return
        }
        if (size > binding.viewPager.currentItem) {
            val item = ResourceKt.getAlbumName(list[binding.viewPager.currentItem])
            item?.let {
                AppComponents.getInstance().getInfo(it)?.let { infoItem ->
                    if (MetadataInfoKt.desc(infoItem).isBlank()) {
                        binding.viewShadow.gone()
                    } else {
                        binding.run {
                            viewShadow.visible()
                            tvDesc.text = MetadataInfoKt.desc(infoItem).toHtml()
                            if (disableDetail) {
                                fabAlbum.gone()
                            }
                        }
                    }
                    // Even with a non-blank description, showDescription false hides the text view
                    // while the shadow stays.
                    if (!showDescription) {
                        binding.tvDesc.gone()
                    }
                } ?: binding.viewShadow.gone()
            } ?: binding.viewShadow.gone()
        }
    }

    /**
     * A non-blank "name" extra wins for every page. Otherwise the title follows the current item's
     * album name and stays unchanged when there is none.
     */
    private fun updateTitle() {
        intent?.getStringExtra("name")?.let { name ->
            if (name.isNotBlank()) {
                supportActionBar?.title = intent.getStringExtra("name")
                return
            }
        }
        val size = list.size
        if (binding.viewPager.currentItem < 0) {
            return
        }
        if (size > binding.viewPager.currentItem) {
            ResourceKt.getAlbumName(list[binding.viewPager.currentItem])?.let {
                supportActionBar?.title = it
            }
        }
    }

    /**
     * The visibility item's action view gets its own click listener, so taps on it toggle the
     * overlay here as well as through the action_visibility branch in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.detail_menu, menu)
        menuItem = menu?.findItem(R.id.action_visibility)
        if (showDescription) {
            updateVisibilityIcon()
            menuItem?.actionView?.apply {
                setOnClickListener {
                    visible = !visible
                    updateVisibilityIcon()
                    Analytics.logEvent(this@DetailActivity, "change visibility", null)
                }
            }
            // The tooltip shows once per install. The flag is written before showing, so a failure
            // in MenuTooltip does not bring it back, and any throwable is logged instead of
            // breaking menu creation.
            try {
                if (GlobalApp.instance.preferences.getBoolean(
                        "tooltip_hide_info",
                        false
                    ).not()
                ) {
                    GlobalApp.instance.preferences.edit {
                        putBoolean("tooltip_hide_info", true)
                    }
                    menuItem?.let {
                        MenuTooltip(it).bottom().autoHide().clickToHide().withArrow()
                            .color(ContextCompat.getColor(this, R.color.badge))
                            .withShadow()
                            .show()
                    }
                }
            } catch (throwable: Throwable) {
                Timber.e(throwable)
                Crashlytics.logException(throwable)
            }
        } else {
            // Without descriptions the toggle is hidden along with the overlay.
            menuItem?.isVisible = false
            binding.viewShadow.gone()
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Download and wallpaper both check WRITE_EXTERNAL_STORAGE with the shared request and pass
     * their action as the callback. Every item, handled or not, falls through to super for the
     * return value.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                supportFinishAfterTransition()
                return true
            }
            R.id.action_visibility -> {
                visible = !visible
                updateVisibilityIcon()
                Analytics.logEvent(this, "change visibility", null)
            }
            R.id.action_download -> {
                Permissions.check(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    permissionRequest = permissionRequest,
                    callback = DownloadAction(this)
                )
            }
            R.id.action_wallpaper -> {
                Permissions.check(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    permissionRequest = permissionRequest,
                    callback = WallpaperAction(this)
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // The shared rewarded ad lets go of this activity, whether it finishes or is recreated.
        mRewardedVideoAd.destroy(this)
        // The rest runs only when the activity is really leaving, not on a configuration change. The
        // repository is cleared only then, so a recreated activity still finds its albums and
        // position.
        if (isFinishing) {
            // The interstitial needs a launch count above the configured adLaunchCount that is
            // also odd. With a threshold of 4, counts 5 and 7 qualify, 6 is even and 3 is under.
            // The ad must also be loaded and AdHelper.launchCount false.
            GlobalApp.instance.preferences.getLong("launchCount", 0L).let {
                if (it > AppComponents.getInstance().metadata.configs.adLaunchCount
                    && it % 2L != 0L
                    && !adShown) {
                    if (mInterstitialAd.isLoaded && !AdHelper.launchCount(this)) {
                        mInterstitialAd.show()
                        adShown = true
                    }
                }
            }
            AlbumRepository.clear()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Go ahead asks again and cancel cancels. The dialog can't be dismissed otherwise, so one of
     * the two buttons always settles the result.
     */
    private fun showRationaleDialog(result: PermissionResult) {
        AlertDialog.Builder(this)
            .setTitle(R.string.permission_denied)
            .setMessage(R.string.permission_explain)
            .setPositiveButton(R.string.go_ahead, RationaleHandler(result))
            .setNegativeButton(
                R.string.cancel,
                SettingsHandler(result)
            )
            .setCancelable(false)
            .show()
    }

    /**
     * Shown on permanent denial: the positive button sends the user to app settings and the
     * negative one cancels.
     */
    private fun showSettingsDialog(result: PermissionResult) {
        AlertDialog.Builder(this)
            .setTitle(R.string.permission_denied)
            .setMessage(R.string.permission_denied_explain)
            .setPositiveButton(
                R.string.app_settings,
                SettingsDialogOk(result)
            )
            .setNegativeButton(R.string.cancel, SettingsDialogCancel(result))
            .setCancelable(false)
            .show()
    }

    /**
     * Passed as the permission callback, it reads the pager's current item when invoked, not when
     * the menu was tapped.
     */
    private class WallpaperAction(private val activity: DetailActivity) : () -> Unit {

        override fun invoke() {
            // Video items are skipped, and so is an empty list; only images are set as wallpaper.
            val item = activity.list.getOrNull(activity.binding.viewPager.currentItem) ?: return
            if (item.isVideo()) {
                return
            }
            WallpaperHelper.getInstance()
                .setWallpaper(
                    activity,
                    activity.list[activity.binding.viewPager.currentItem]
                )
        }

    }

    /**
     * Like WallpaperAction, it indexes the list when invoked; videos are not downloaded, and an
     * out-of-range index returns quietly.
     */
    private class DownloadAction(private val activity: DetailActivity) : () -> Unit {

        override fun invoke() {
            val item = activity.list.getOrNull(activity.binding.viewPager.currentItem) ?: return
            if (!item.isVideo()) {
                DownloadHelper.getInstance().downloadFile(
                    activity,
                    activity.list[activity.binding.viewPager.currentItem]
                )
            }
        }

    }

    /**
     * Negative button of the settings dialog.
     */
    private class SettingsDialogCancel(private val result: PermissionResult) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            result.cancel()
        }

    }

    private class SettingsDialogOk(private val result: PermissionResult) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            result.sendToSettings()
        }

    }

    /**
     * Negative button of the rationale dialog; it cancels the request just as SettingsDialogCancel
     * does.
     */
    private class SettingsHandler(private val result: PermissionResult) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            result.cancel()
        }

    }

    /**
     * Positive button of the rationale dialog; it asks for the permission again.
     */
    private class RationaleHandler(private val result: PermissionResult) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            result.askAgain()
        }

    }
}
