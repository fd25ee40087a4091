/*
 * About screen that shows a toolbar with an up arrow, the app version name, and a terms page in a
 * WebView. The page's loading animation is hidden once the page finishes. JavaScript is enabled,
 * text is zoomed to 120 percent, and a "viewAbout" analytics event is logged on each creation.
 * Views are looked up through the activity's own id-keyed cache.
 */
package com.brisaza.cutegirls.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.brisaza.cutegirls.R;
import com.brisaza.cutegirls.utils.AdHelper;
import com.brisaza.cutegirls.utils.Analytics;

import java.util.Arrays;
import java.util.HashMap;

public final class AboutActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        TextView textView = (TextView) findCachedView(R.id.tvVersion);
        Context context = (Context) this;
        // Produces "Version " followed by the version name that AdHelper reports for this context.
        String format = String.format("Version %s", Arrays.copyOf(new Object[]{AdHelper.getVersionName(context)}, 1));
        textView.setText((CharSequence) format);
        ((WebView) findCachedView(R.id.webView)).loadUrl("https://app-terms.example/terms.html");
        WebView webView = (WebView) findCachedView(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView = (WebView) findCachedView(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LottieAnimationView lottieView = (LottieAnimationView) AboutActivity.this.findCachedView(R.id.lottieView);
                // Runs after each page finish and hides the loading animation once the content is
                // ready.
                lottieView.setVisibility(8);
            }
        });
        webView = (WebView) findCachedView(R.id.webView);
        WebSettings settings2 = webView.getSettings();
        settings2.setTextZoom(120);
        Analytics.logEvent(context, "viewAbout", null);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Integer valueOf = menuItem != null ? Integer.valueOf(menuItem.getItemId()) : null;
        // A null item, or any item other than the up arrow, goes to the default handling; the up
        // arrow closes this screen and reports the event as consumed.
        if (valueOf == null || valueOf.intValue() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    /**
     * Keeps a cache separate from BaseActivity's, created on first use. An id with no view stores
     * null, so that id is looked up again on every call.
     */
    @Override
    public final View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
