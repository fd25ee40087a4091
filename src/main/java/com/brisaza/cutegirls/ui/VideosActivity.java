/*
 * Video list screen that binds the layout, titles the toolbar with the "name" intent extra and
 * hosts a VideoListFragment that receives the same name in its arguments. A banner ad is loaded
 * and then hidden or shown according to AdHelper.launchCount. The up arrow closes the screen.
 */
package com.brisaza.cutegirls.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.brisaza.cutegirls.R;
import com.brisaza.cutegirls.databinding.VideosBinding;
import com.brisaza.cutegirls.utils.AdHelper;
import com.brisaza.cutegirls.utils.ExtensionsKt;

import java.util.HashMap;

public final class VideosActivity extends BaseActivity {
    private VideosBinding binding;
    private HashMap viewCache4;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ViewDataBinding dataBinding = DataBindingUtil.setContentView((Activity) this, R.layout.activity_videos);
        this.binding = (VideosBinding) dataBinding;
        VideosBinding videosBinding = this.binding;
        setSupportActionBar(videosBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        String stringExtra = getIntent().getStringExtra("name");
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setTitle(stringExtra);
        }
        // Added only on first creation; a recreated activity gets the fragment back from the
        // fragment manager, so adding it again would duplicate it.
        if (bundle == null) {
            VideoListFragment videoListFragment = new VideoListFragment();
            Bundle bundle2 = new Bundle();
            // The name is null when the intent lacks the extra, and it is passed on unchanged.
            bundle2.putString("name", stringExtra);
            videoListFragment.setArguments(bundle2);
            getSupportFragmentManager().beginTransaction().add(R.id.layoutContent, videoListFragment).commit();
        }
        VideosBinding videosBinding2 = this.binding;
        AdView adView = videosBinding2.adView;
        // The request is issued before the visibility decision, so a hidden ad view still loads.
        adView.loadAd(AdHelper.getAdRequest());
        // A true result hides the ad and returns early; false shows it.
        if (AdHelper.launchCount(this)) {
            VideosBinding videosBinding3 = this.binding;
            AdView adView2 = videosBinding3.adView;
            ExtensionsKt.gone(adView2);
            return;
        }
        VideosBinding videosBinding4 = this.binding;
        AdView adView3 = videosBinding4.adView;
        ExtensionsKt.visible(adView3);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Integer valueOf = menuItem != null ? Integer.valueOf(menuItem.getItemId()) : null;
        // A null item, or any id other than home, falls through to the default handling; home
        // finishes the activity and reports the item as handled.
        if (valueOf == null || valueOf.intValue() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final View findCachedView(int i) {
        if (this.viewCache4 == null) {
            this.viewCache4 = new HashMap();
        }
        View view = (View) this.viewCache4.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache4.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
