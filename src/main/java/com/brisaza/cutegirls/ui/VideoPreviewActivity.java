/*
 * Video preview screen: onCreate reads a Resource from the intent, plays it on a Toro ExoPlayable
 * bound to the player view, and loads banner, interstitial and rewarded ads. The options menu
 * toggles the expanded layout and sound, opens an album info dialog, and starts a download that
 * first passes a storage permission check. Menu items, the expand flag and the player are shared
 * state, so updatePlayerLayout and onCreateOptionsMenu each work whether or not the other has run.
 * Lifecycle callbacks resume, pause and release the player, and a finishing activity may show the
 * interstitial.
 */
package com.brisaza.cutegirls.ui;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.brisaza.cutegirls.GlobalApp;
import com.brisaza.cutegirls.R;
import com.brisaza.cutegirls.data.AppComponents;
import com.brisaza.cutegirls.databinding.VideoPreviewBinding;
import com.brisaza.cutegirls.models.InfoItem;
import com.brisaza.cutegirls.models.MetadataInfoKt;
import com.brisaza.cutegirls.models.yandex.Resource;
import com.brisaza.cutegirls.models.yandex.ResourceKt;
import com.brisaza.cutegirls.utils.AdHelper;
import com.brisaza.cutegirls.utils.Analytics;
import com.brisaza.cutegirls.utils.DeviceUtils;
import com.brisaza.cutegirls.utils.ExtensionsKt;
import com.calsato.runtime.Permissions;
import com.calsato.PermissionRequest;
import com.calsato.PermissionResult;

import im.ene.toro.exoplayer.ExoCreator;
import im.ene.toro.exoplayer.ExoPlayable;
import im.ene.toro.exoplayer.Playable;
import im.ene.toro.exoplayer.ToroExo;
import im.ene.toro.media.VolumeInfo;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class VideoPreviewActivity extends BaseActivity {

    /**
     * Starts true, so the first sound tap mutes.
     */
    private boolean soundOn = true;
    /**
     * Restored from the "isExpand" bundle key in onCreate and written back in onSaveInstanceState.
     */
    private boolean expanded;
    /**
     * Combined with info in onCreateOptionsMenu to decide whether the info item is visible.
     */
    private boolean infoEnabled = true;
    private SimpleExoPlayer player;
    /**
     * Null when the intent extra is missing or is not a Resource; then no title, info or playback
     * is set up, and downloads enqueue nothing.
     */
    private Resource resource;
    private InterstitialAd mInterstitialAd;
    /**
     * Owned by this activity: created in onCreate, resumed and paused with the lifecycle, then
     * released and set to null in onDestroy.
     */
    private Playable toroPlayer;
    /**
     * Album info for the resource; when non-null it makes the info menu item visible and the info
     * dialog available.
     */
    private InfoItem info;
    private MenuItem expandItem;
    private MenuItem soundItem;
    private MenuItem infoItem;
    private VideoPreviewBinding binding;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Created lazily by findCachedView.
     */
    private HashMap<Integer, View> viewCache;
    private final PermissionRequest permissionRequest;

    /**
     * Built once per activity and reused by every download tap; RationaleListener opens the
     * ask-again dialog and DeniedListener the app-settings dialog.
     */
    public VideoPreviewActivity() {
        permissionRequest = new PermissionRequest(false, null, false, null,
                new RationaleListener(),
                new DeniedListener(), null);
    }

    /**
     * These static accessors let DownloadAction and ShowRewardedAdTask read private fields from
     * outside the class.
     */
    public static Resource getResource(VideoPreviewActivity activity) {
        return activity.resource;
    }

    public static RewardedVideoAd getRewardedVideoAd(VideoPreviewActivity activity) {
        return activity.mRewardedVideoAd;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_preview);
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // An extra that is missing or has another type yields null rather than a
        // ClassCastException.
        Serializable sign = getIntent().getSerializableExtra("resource");
        resource = (Resource) (sign instanceof Resource ? sign : null);
        if (!AppComponents.Companion.getInstance().getMetadata().getConfigs().getSamsungInfoEnable()) {
            DeviceUtils.Companion deviceUtils = DeviceUtils.Companion;
        }

        // The ads SDK is initialised before the banner, interstitial and rewarded ads start
        // loading with AdHelper's request; onDestroy may show the interstitial, and
        // ShowRewardedAdTask shows the rewarded ad.
        MobileAds.initialize(this);
        binding.adView.loadAd(AdHelper.getAdRequest());

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        mInterstitialAd.loadAd(AdHelper.getAdRequest());

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.loadAd(getString(R.string.admob_reward), AdHelper.getAdRequest());

        // When AdHelper.launchCount returns true the banner is hidden, and the same check stops
        // the rewarded and interstitial ads from being shown.
        if (AdHelper.launchCount(this)) {
            AdView adView = binding.adView;
            ExtensionsKt.gone(adView);
        } else {
            AdView adView = binding.adView;
            ExtensionsKt.visible(adView);
        }

        // Read before updatePlayerLayout runs at the end of onCreate, so the restored layout
        // applies at once.
        if (savedInstanceState != null) {
            expanded = savedInstanceState.getBoolean("isExpand", false);
        }

        if (resource != null) {
            // The album name drives both the toolbar title and the InfoItem lookup; without it
            // neither is set.
            String album = ResourceKt.getAlbumName(resource);
            if (album != null) {
                ActionBar actionBar1 = getSupportActionBar();
                if (actionBar1 != null) {
                    actionBar1.setTitle(album);
                }
                InfoItem infoItem = AppComponents.Companion.getInstance().getInfo(album);
                if (infoItem != null) {
                    // The item is shown here only if the menu already exists; otherwise
                    // onCreateOptionsMenu sets its visibility from info later.
                    MenuItem menuItem = this.infoItem;
                    if (menuItem != null) {
                        menuItem.setVisible(true);
                    }
                    info = infoItem;
                }
            }
            // The ExoPlayable is built on the app-wide ExoCreator, prepared and started, then
            // bound to the player view.
            ExoCreator exo = GlobalApp.Companion.getInstance().exoCreator;
            ExoPlayable playable = new ExoPlayable(exo, Uri.parse(resource.getFile()));
            playable.prepare(true);
            playable.play();
            toroPlayer = playable;
            if (toroPlayer != null) {
                toroPlayer.setPlayerView(binding.playerViewVideo);
            }
        }

        PlayerView playerView = binding.playerViewVideo;
        Player playable = playerView.getPlayer();
        // player stays null unless the view holds a SimpleExoPlayer, and then the listener and the
        // setVideoScalingMode calls in updatePlayerLayout are skipped.
        if (playable instanceof SimpleExoPlayer) {
            SimpleExoPlayer p = (SimpleExoPlayer) playable;
            player = p;
        }

        if (player != null) {
            // Toggles the Lottie loading animation: it is hidden once loading stops, shown for
            // playback state 2, and hidden for any other state.
            player.addListener(new Player.Listener() {
                @Override
                public void onIsLoadingChanged(boolean isLoading) {
                    if (!isLoading) {
                        LottieAnimationView lottieView = binding.lottieView;
                        ExtensionsKt.gone(lottieView);
                    }
                }

                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    if (playbackState == 2) {
                        LottieAnimationView lottieView = binding.lottieView;
                        ExtensionsKt.visible(lottieView);
                    } else {
                        LottieAnimationView lottieView = binding.lottieView;
                        ExtensionsKt.gone(lottieView);
                    }
                }
            });
        }

        PlayerView playerView1 = binding.playerViewVideo;
        // The playback controls appear at once and hide after 7000 ms without interaction.
        playerView1.setControllerShowTimeoutMs(7000);
        PlayerView playerView2 = binding.playerViewVideo;
        playerView2.showController();

        updatePlayerLayout();

        Analytics.logEvent(this, "watchVideo", null);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The items are kept for updatePlayerLayout, the sound toggle and the info visibility; a
        // null menu leaves them null, and each later use checks for that.
        getMenuInflater().inflate(R.menu.video_menu, menu);
        expandItem = menu != null ? menu.findItem(R.id.action_expand) : null;
        soundItem = menu != null ? menu.findItem(R.id.action_sound) : null;
        infoItem = menu != null ? menu.findItem(R.id.action_info) : null;
        // The expand icon follows the state restored after recreation.
        updatePlayerLayout();
        if (infoItem != null) {
            // Hidden unless album info was found in onCreate and infoEnabled is set.
            infoItem.setVisible(info != null && infoEnabled);
        }
        if (infoItem != null && infoItem.getIcon() != null) {
            // The wrapped drawable carries the white tint, so it is set back as the item's icon.
            Drawable drawable = DrawableCompat.wrap(infoItem.getIcon());
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.white));
            if (infoItem != null) {
                infoItem.setIcon(drawable);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // A null item gives a null id, which matches no branch; the method still returns true, as
        // it does for any unknown id.
        Integer id = item != null ? Integer.valueOf(item.getItemId()) : null;
        if (id != null && id == android.R.id.home) {
            // The up arrow behaves like the back button.
            onBackPressed();
            return true;
        }

        if (id != null && id == R.id.action_expand) {
            // Flipping the flag and reapplying the layout updates the icon, height and scaling
            // together.
            expanded = !expanded;
            updatePlayerLayout();
            Analytics.logEvent(this, "toggleExpand", null);
        } else if (id != null && id == R.id.action_sound) {
            soundOn = !soundOn;
            // VolumeInfo takes a mute flag and a volume, here unmuted at 1f or muted at 0f, and
            // the icon follows the new state.
            if (soundOn) {
                if (toroPlayer != null) {
                    toroPlayer.setVolumeInfo(new VolumeInfo(false, 1f));
                }
                if (soundItem != null) {
                    soundItem.setIcon(R.drawable.ic_volume_on);
                }
            } else {
                if (toroPlayer != null) {
                    toroPlayer.setVolumeInfo(new VolumeInfo(true, 0f));
                }
                if (soundItem != null) {
                    soundItem.setIcon(R.drawable.ic_volume_off);
                }
            }
            Analytics.logEvent(this, "toggleSound", null);
        } else if (id != null && id == R.id.action_info) {
            InfoItem i = info;
            if (i != null) {
                Analytics.logEvent(this, "clickInfo", null);
                // The message is the album description rendered from HTML; the positive button
                // opens the album through ViewAlbumListener.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.info)
                        .setMessage(ExtensionsKt.toHtml(MetadataInfoKt.desc(i)))
                        .setPositiveButton(R.string.view_detail, new ViewAlbumListener(i, this))
                        .setCancelable(true)
                        .show();
                // The message view exists only once show() has built the dialog; Linkify and
                // LinkMovementMethod then make its links tappable.
                TextView textView = dialog.findViewById(android.R.id.message);
                if (textView != null) {
                    Linkify.addLinks(textView, Linkify.ALL);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        } else if (id != null && id == R.id.action_download) {
            // Downloading needs storage write permission; Permissions.check gets the shared
            // permissionRequest, with its rationale and denial dialogs, and DownloadAction as the
            // work to run.
            Permissions.check(this,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequest,
                    new DownloadAction(this));
        }
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads when restoring.
        outState.putBoolean("isExpand", expanded);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restarts playback only when a player exists and is not already playing.
        if (toroPlayer == null || !toroPlayer.isPlaying()) {
            if (toroPlayer != null)
                toroPlayer.play();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pauses only a player that is currently playing.
        if (toroPlayer != null && toroPlayer.isPlaying()) {
            if (toroPlayer != null)
                toroPlayer.pause();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The player is released on every destroy, as a recreated activity makes its own.
        if (toroPlayer != null)
            toroPlayer.pause();
        if (toroPlayer != null)
            toroPlayer.release();
        toroPlayer = null;
        // The shared rewarded ad lets go of this activity too.
        mRewardedVideoAd.destroy(this);
        // The rest is skipped during a configuration change, so rotation shows no interstitial.
        if (isFinishing()) {
            ToroExo.with(this).cleanUp();

            // A missing count reads as 0. Example with adLaunchCount 3: count 5 is above 3 and
            // odd, so a loaded interstitial shows unless AdHelper.launchCount is true; count 6 is
            // even and shows nothing, and count 3 is not above the threshold.
            long launchCount = GlobalApp.Companion.getInstance().getPreferences().getLong("launchCount", 0);
            if (launchCount > AppComponents.Companion.getInstance().getMetadata().getConfigs().getAdLaunchCount()) {
                if (mInterstitialAd.isLoaded() && launchCount % 2 != 0 && !AdHelper.launchCount(this)) {
                    mInterstitialAd.show();
                }
            }
        }
    }

    /**
     * Applies the expand state to the menu icon, player height, resize mode and video scaling. It
     * reads binding, so it may run only after setContentView in onCreate. Expanded uses height -1,
     * resize mode 4 and scale-to-fit-with-cropping; collapsed uses height -2, mode 0 and
     * scale-to-fit.
     */
    private void updatePlayerLayout() {
        PlayerView playerView = binding.playerViewVideo;
        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
        if (expanded) {
            if (expandItem != null) {
                expandItem.setIcon(R.drawable.ic_collapse);
            }
            layoutParams.height = -1;
            PlayerView playerView1 = binding.playerViewVideo;
            playerView1.setResizeMode(4);
            if (player != null) {
                player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
        } else {
            if (expandItem != null) {
                expandItem.setIcon(R.drawable.ic_expand);
            }
            layoutParams.height = -2;
            PlayerView playerView1 = binding.playerViewVideo;
            playerView1.setResizeMode(0);
            if (player != null) {
                player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            }
        }
    }

    /**
     * Non-cancelable rationale dialog, so back or outside taps cannot close it: its buttons route
     * to ProceedListener, which calls askAgain, or to DenyListener, which calls cancel.
     */
    public static void showPermissionDeniedDialog(final VideoPreviewActivity activity,
                                                  final PermissionResult permissionResult) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_denied)
                .setMessage(R.string.permission_explain)
                .setPositiveButton(R.string.go_ahead, new ProceedListener(permissionResult))
                .setNegativeButton(R.string.cancel, new DenyListener(permissionResult))
                .setCancelable(false)
                .show();
    }

    /**
     * Non-cancelable dialog for a denied storage permission: the positive button sends the user to
     * app settings through AppSettingsListener, and the negative button cancels through
     * CancelListener.
     */
    public static void showStorageDeniedDialog(final VideoPreviewActivity activity,
                                               final PermissionResult permissionResult) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_denied)
                .setMessage(R.string.permission_denied_explain)
                .setPositiveButton(R.string.app_settings, new AppSettingsListener(permissionResult))
                .setNegativeButton(R.string.cancel, new CancelListener(permissionResult))
                .setCancelable(false)
                .show();
    }

    // Caches view lookups by id.
    @Override
    public final View findCachedView(int id) {
        // The map is created on first use. A view that findViewById cannot find is stored as null,
        // which reads the same as no entry, so it is looked up again on the next call.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * One-argument Kotlin function passed to the PermissionRequest; it casts its argument to
     * PermissionResult and opens showPermissionDeniedDialog for this activity.
     */
    private final class RationaleListener extends Lambda implements Function1 {

        RationaleListener() {
            super(1);
        }

        @Override
        public final Object invoke(Object o) {
            PermissionResult permissionResult = (PermissionResult) o;
            showPermissionDeniedDialog(VideoPreviewActivity.this, permissionResult);
            return Unit.INSTANCE;
        }
    }

    /**
     * Works like RationaleListener, but opens showStorageDeniedDialog.
     */
    private final class DeniedListener extends Lambda implements Function1 {

        DeniedListener() {
            super(1);
        }

        @Override
        public final Object invoke(Object o) {
            PermissionResult permissionResult = (PermissionResult) o;
            showStorageDeniedDialog(VideoPreviewActivity.this, permissionResult);
            return Unit.INSTANCE;
        }
    }

}
