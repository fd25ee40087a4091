/*
 * Maps a layout id to the hand-written binding for that layout, and answers every other lookup as
 * if nothing were known. DataBindingUtil reaches it through the merged mapper, and each binding's
 * constructor finds its own views in the given root. Only the six layouts below get a binding; any
 * other id, tag or id query gets null, 0 or an empty list.
 */
package com.brisaza.cutegirls;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brisaza.cutegirls.databinding.AlbumBinding;
import com.brisaza.cutegirls.databinding.DetailBinding;
import com.brisaza.cutegirls.databinding.GirlsBinding;
import com.brisaza.cutegirls.databinding.SplashBinding;
import com.brisaza.cutegirls.databinding.VideoPreviewBinding;
import com.brisaza.cutegirls.databinding.VideosBinding;

import java.util.Collections;
import java.util.List;

/** Stands for the data-binding compiler's generated mapper of this app: layout id -> binding. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_album) return new AlbumBinding(component, view);
        if (layoutId == R.layout.activity_detail) return new DetailBinding(component, view);
        if (layoutId == R.layout.fragment_girls) return new GirlsBinding(component, view);
        if (layoutId == R.layout.activity_splash) return new SplashBinding(component, view);
        if (layoutId == R.layout.activity_video_preview) return new VideoPreviewBinding(component, view);
        if (layoutId == R.layout.activity_videos) return new VideosBinding(component, view);
        // Any other layout, fragment_content for one, falls through every check to null.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only a single root is handled; a layout that inflates several roots gets null.
        return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
    }

    /**
     * Neither tag lookups nor id names are supported, so every input gets 0 or null.
     */
    @Override public int getLayoutId(String tag) { return 0; }
    @Override public String convertBrIdToString(int localId) { return null; }
    /**
     * No other module's mapper is merged in.
     */
    @Override public List<DataBinderMapper> collectDependencies() { return Collections.emptyList(); }
}
