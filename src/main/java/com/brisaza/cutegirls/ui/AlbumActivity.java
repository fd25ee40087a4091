/*
 * Album detail screen that binds the layout, titles the toolbar with the "name" intent extra and
 * shows an album ContentFragment for that name. It logs a "viewAlbumDetail" event, loads a banner
 * ad, and then shows or hides the ad depending on AdHelper.launchCount. When the activity is
 * finishing, it clears AlbumRepository.
 */
package com.brisaza.cutegirls.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;
import com.brisaza.cutegirls.R;
import com.brisaza.cutegirls.data.AlbumRepository;
import com.brisaza.cutegirls.databinding.AlbumBinding;
import com.brisaza.cutegirls.utils.AdHelper;
import com.brisaza.cutegirls.utils.Analytics;
import com.brisaza.cutegirls.utils.ExtensionsKt;

import java.util.HashMap;

public final class AlbumActivity extends BaseActivity {
    private AlbumBinding binding;
    private HashMap viewCache2;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ViewDataBinding dataBinding = DataBindingUtil.setContentView((Activity) this, R.layout.activity_album);
        this.binding = (AlbumBinding) dataBinding;
        AlbumBinding albumBinding = this.binding;
        setSupportActionBar(albumBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        String stringExtra = getIntent().getStringExtra("name");
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setTitle(stringExtra);
        }
        // Runs only on first creation; after recreation the fragment manager restores the
        // fragment, so adding it again would stack a duplicate.
        if (bundle == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.layoutContent, ContentFragment.Companion.newInstance(ContentFragment.ContentType.ALBUM, stringExtra)).commit();
        }
        Context context = (Context) this;
        Analytics.logEvent(context, "viewAlbumDetail", stringExtra);
        AlbumBinding albumBinding2 = this.binding;
        AdView adView = albumBinding2.adView;
        // The ad request is made before the visibility check, so the ad loads even when the view
        // ends up hidden.
        adView.loadAd(AdHelper.getAdRequest());
        // A true result hides the ad view and returns; false makes it visible.
        if (AdHelper.launchCount(context)) {
            AlbumBinding albumBinding3 = this.binding;
            AdView adView2 = albumBinding3.adView;
            ExtensionsKt.gone(adView2);
            return;
        }
        AlbumBinding albumBinding4 = this.binding;
        AdView adView3 = albumBinding4.adView;
        ExtensionsKt.visible(adView3);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Skipped when the activity is destroyed only to be recreated, such as on rotation, so the
        // album data survives into the new instance.
        if (isFinishing()) {
            AlbumRepository.clear();
        }
    }

    @Override
    public final View findCachedView(int i) {
        if (this.viewCache2 == null) {
            this.viewCache2 = new HashMap();
        }
        View view = (View) this.viewCache2.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache2.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
