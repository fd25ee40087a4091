/*
 * Binds video resources to list items and also serves as the Toro cache manager and player
 * selector for the container that plays them. Each item gets a media URI from the resource file, a
 * Glide preview and an album tag. Taps go through VideoClickListener, which reads the callback and
 * list through the static accessors. Playback choice starts from Toro's default selector and is
 * filtered by selectedPosition, and players are cached by adapter position.
 */
package com.brisaza.cutegirls.ui.widgets;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brisaza.cutegirls.R;
import com.brisaza.cutegirls.models.yandex.Resource;
import com.brisaza.cutegirls.models.yandex.ResourceKt;
import com.brisaza.cutegirls.utils.GlideApp;
import com.brisaza.cutegirls.utils.Placeholders;

import im.ene.toro.CacheManager;
import im.ene.toro.PlayerSelector;
import im.ene.toro.ToroPlayer;
import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CacheManager, PlayerSelector {


    /**
     * Toro's built-in selector; select() takes its choice as the starting set.
     */
    private final PlayerSelector selector;
    /**
     * Adapter position to leave out of playback, or -1 for none. An AtomicInteger makes a value
     * written on one thread visible to select() on another.
     */
    private final AtomicInteger selectedPosition;
    private final List<Resource> resources;
    private final Function2<Integer, Resource, Unit> itemClickListener;

    /**
     * Starts from the default selector's choice, then drops each player whose getPlayerOrder() equals
     * selectedPosition; at -1 nothing is dropped.
     */
    @Override
    public final Collection<ToroPlayer> select(Container container, List<ToroPlayer> items) {
        Collection<ToroPlayer> selected = this.selector.select(container, items);
        // Copied into a new list so filtering never changes the collection the default selector
        // returned.
        List<ToroPlayer> result = new ArrayList<>(selected);
        // Leave out the player at the selected position, if one is set
        if (this.selectedPosition.get() >= 0) {
            // Players are matched by getPlayerOrder; for example, with selectedPosition 2 and
            // players of order 1, 2 and 3, the result keeps orders 1 and 3.
            List<ToroPlayer> filtered = new ArrayList<>();
            Iterator<ToroPlayer> iterator = result.iterator();
            while (iterator.hasNext()) {
                ToroPlayer player = iterator.next();

                if (player.getPlayerOrder() != this.selectedPosition.get()) {

                    filtered.add(player);
                }
            }

            // Refilled in place, so both branches return the same list object.
            result.clear();
            result.addAll(filtered);
        }
        return result;
    }

    @Override
    public final int getItemCount() {
        return this.resources.size();
    }

    /**
     * Sums the resource id hash, the resource hash and, when present, the file path hash using int
     * arithmetic, so the sum can wrap before it is widened to long. For example, hashes 5, 7 and 3
     * give id 15, or 12 without a file. Each id is also logged at debug level.
     */
    @Override
    public final long getItemId(int position) {
        Resource resourceItem = this.resources.get(position);
        int itemHash = resourceItem.getResourceId().hashCode() + resourceItem.hashCode();
        String mediaPath = resourceItem.getFile();
        if (mediaPath != null) {
            itemHash += mediaPath.hashCode();
        }

        String txt = "hash = " + itemHash;
        Timber.d(txt);
        return itemHash;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        VideoViewHolder viewHolder =
                new VideoViewHolder(v);
        return viewHolder;
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        // A new listener is set on every bind and captures this bind's position; it is not updated
        // if the item moves without being rebound.
        holder.itemView.setOnClickListener(new VideoClickListener(this, position));
        Resource r = resources.get(position);
        // Uri.parse throws NullPointerException on a null string, so every resource bound here
        // needs a file path.
        holder.setMediaUri(Uri.parse(r.getFile()));
        // The placeholder is chosen by the holder's adapter position, not by the position
        // parameter.
        GlideApp.with(holder.photoView)
                .load(ResourceKt.previewUrl(r))
                .placeholder(Placeholders.INSTANCE.get(holder.getAdapterPosition()))
                .into(holder.photoView);
        // The tag text is "#" plus the album name, or empty when there is none, so a recycled
        // holder keeps no earlier tag.
        String tag = ResourceKt.getAlbumName(r);
        if (tag != null) {
            holder.tagView.setText("#" + tag);
            return;
        }
        holder.tagView.setText("");
    }

    public VideoAdapter(List<Resource> resources, Function2<? super Integer, ? super Resource, Unit> itemClickedListener) {
        this.resources = resources;
        this.itemClickListener = (Function2<Integer, Resource, Unit>) itemClickedListener;
        // selectedPosition starts at -1, which makes the filter in select() pass everything through.
        this.selector = PlayerSelector.DEFAULT;
        this.selectedPosition = new AtomicInteger(-1);
    }

    /**
     * The cache key is the adapter position itself, boxed as an Integer, so cached playback state
     * follows the position, not the item.
     */
    @Override
    public final Object getKeyForOrder(int position) {
        return position;
    }

    /**
     * These static accessors give VideoClickListener the private click callback and resource list.
     */
    public static final Function2 getItemClickListener(VideoAdapter adapter) {
        return adapter.itemClickListener;
    }

    public static final List getResources(VideoAdapter adapter) {
        return adapter.resources;
    }
}
