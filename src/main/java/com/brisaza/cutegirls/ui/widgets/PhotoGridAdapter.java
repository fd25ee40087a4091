/*
 * Binds a list of photo resources to grid cells. Each cell loads the resource's preview URL
 * through Glide with a per-position placeholder, slides in according to scroll direction, and
 * fires a load-more callback when the last item is bound. Taps go through PhotoClickListener,
 * which reads resources and itemClickListener directly from this adapter. The list is kept as
 * given, so callers that add items must notify the adapter.
 */
package com.brisaza.cutegirls.ui.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.brisaza.cutegirls.R;
import com.bumptech.glide.GenericTransitionOptions;
import com.brisaza.cutegirls.models.yandex.Resource;
import com.brisaza.cutegirls.models.yandex.ResourceKt;
import com.brisaza.cutegirls.utils.ExtensionsKt;
import com.brisaza.cutegirls.utils.GlideApp;
import com.brisaza.cutegirls.utils.Placeholders;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Decides only whether every cell shows its play icon: true shows it, false hides it.
     */
    private final boolean showName;

    final List<Resource> resources;
    private final Function0<Unit> loadMoreListener;
    final Function3<Integer, Resource, ImageViewHolder, Unit> itemClickListener;
    /**
     * Position of the last animated cell, starting at 0; the next animated position is compared
     * with it to choose a direction.
     */
    private int lastAnimatedPosition;

    @Override
    public final int getItemCount() {
        return this.resources.size();
    }

    /**
     * The resource id hash is widened to long before the resource hash is added, so the sum cannot
     * wrap; for example, hashes 10 and -3 give id 7.
     */
    @Override
    public final long getItemId(int position) {
        Resource resource = this.resources.get(position);
        return (long) resource.getResourceId().hashCode() + resource.hashCode();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        Resource resource = this.resources.get(position);
        GlideApp.with(holder.image)
                .load(ResourceKt.previewUrl(resource))
                .placeholder(Placeholders.INSTANCE.get(position))
                .transition(GenericTransitionOptions.withNoTransition())
                .into(holder.image);
        // Positions 0 to 2 get no animation. Above that, a position greater than
        // lastAnimatedPosition slides up from the bottom and any other slides down from the top;
        // for example, binding 5 after 4 uses up_from_bottom, and binding 4 after 5 uses
        // down_from_top.
        if (position > 2) {
            View itemView = holder.itemView;
            Animation itemAnimation = AnimationUtils.loadAnimation(itemView.getContext(), position > this.lastAnimatedPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
            holder.itemView.startAnimation(itemAnimation);
            this.lastAnimatedPosition = position;
        }

        // Request more items once the last one is bound
        if (position >= this.getItemCount() - 1) {
            // Runs again each time the last position is rebound, such as after scrolling away and
            // back, so the listener can be called more than once for the same list size.
            this.loadMoreListener.invoke();
        }

        // Both branches set the visibility because holders are recycled; without the else branch,
        // a reused cell would keep its earlier state.
        if (this.showName) {
            ExtensionsKt.visible(holder.playIcon);
        } else {
            ExtensionsKt.gone(holder.playIcon);
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching to RecyclerView. The click listener
        // is set once per holder and reads the position only when tapped.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        ImageViewHolder holder = new ImageViewHolder(v);
        holder.itemView.setOnClickListener(new PhotoClickListener(this, holder));
        return holder;
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        // Clearing the animation on detach keeps a running slide from carrying over when the view
        // is reused.
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    public PhotoGridAdapter(boolean showName, List<Resource> resources, Function0<Unit> loadMoreListener, Function3<? super Integer, ? super Resource, ? super ImageViewHolder, Unit> itemClickedListener) {
        super();
        this.showName = showName;
        this.resources = resources;
        this.loadMoreListener = loadMoreListener;
        // The wildcard function type is cast to the exact one so PhotoClickListener can invoke it
        // with concrete arguments; generics are erased, so the cast makes no runtime check.
        this.itemClickListener = (Function3<Integer, Resource, ImageViewHolder, Unit>) itemClickedListener;
    }
}
