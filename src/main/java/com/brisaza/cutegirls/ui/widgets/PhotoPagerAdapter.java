/*
 * Shows one page per photo resource in a ViewPager. Each page inflates its own view, loads the
 * original image with the preview as a Glide thumbnail, and shows a Lottie animation until the
 * preview request ends. The page view is also the key object returned from instantiateItem, which
 * isViewFromObject and destroyItem rely on.
 */
package com.brisaza.cutegirls.ui.widgets;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.brisaza.cutegirls.R;
import com.brisaza.cutegirls.models.yandex.Resource;
import com.brisaza.cutegirls.models.yandex.ResourceKt;
import com.brisaza.cutegirls.utils.ExtensionsKt;
import com.brisaza.cutegirls.utils.GlideApp;
import com.brisaza.cutegirls.utils.GlideRequest;

import java.util.List;

public final class PhotoPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private final List<Resource> photos;

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view as its key, so a view matches its key only when
        // both are the same object.
        return view.equals(obj);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.item_photo_viewer, container, false);
        Resource resource = this.photos.get(position);
        ImageView photoView = (ImageView)v.findViewById(R.id.imgPhoto);
        LottieAnimationView lottieView = (LottieAnimationView)v.findViewById(R.id.lottieView);
        // Shown before each load because the listener hides it once the preview succeeds or fails.
        ExtensionsKt.visible(lottieView);
        // The preview serves as thumbnail and hides the loading animation when done
        GlideRequest<Drawable> previewRequest = GlideApp.with(v.getContext())
                .load(ResourceKt.previewUrl(resource))
                .listener(new LottieHideListener(lottieView));
        // Glide runs the preview and original requests together and shows the preview in photoView
        // until the original is ready. The animation is tied to the preview request, so it goes
        // away when the preview ends, not the original.
        GlideApp.with(v.getContext())
                .load(ResourceKt.originalUrl(resource))
                .thumbnail(previewRequest)
                .into(photoView);
        // Added here and removed in destroyItem, so these two calls must stay paired.
        container.addView(v);
        return v;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View)obj);
    }

    /**
     * Returns null instead of throwing for any position outside 0 to size minus 1, such as -1 or
     * size.
     */
    public final Resource getPhoto(int position) {
        return position >= 0 && photos.size() > position ? photos.get(position) : null;
    }

    @Override
    public final int getCount() {
        return this.photos.size();
    }

    public PhotoPagerAdapter(List<Resource> photos) {
        super();
        this.photos = photos;
    }
}
