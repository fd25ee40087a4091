/*
 * Shows a list of albums, one inflated item per album, with its preview image, name and count
 * badge. The constructor's list becomes the displayed list, and a copy of it taken at construction
 * is kept as the full set. filter() rebuilds the displayed list from that copy and refreshes every
 * row. Binding and clicks both index into the displayed list, so both follow the latest filter.
 */
package com.brisaza.cutegirls.ui.widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisaza.cutegirls.R
import com.brisaza.cutegirls.models.yandex.Album
import com.brisaza.cutegirls.models.yandex.isMatched
import com.brisaza.cutegirls.models.yandex.previewUrl
import com.brisaza.cutegirls.utils.GlideApp
import com.brisaza.cutegirls.utils.Placeholders
import java.util.Locale

class AlbumAdapter(
    list: MutableList<Album>,
    private val itemClickedListener: (idx: Int, album: Album) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is the constructor's list object itself, not a copy, so filter() also changes the
     * caller's list.
     */
    var displayedAlbums: MutableList<Album> = list
    // Unfiltered copy used to rebuild the displayed list on every filter call
    var allAlbums: MutableList<Album> = ArrayList(displayedAlbums)

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_girl, parent, false)
        val holder = NamedViewHolder(layout)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The index is read at click time, so after filter() it points into the current
                // displayed list; until the next layout it is NO_POSITION and the tap is ignored.
                val idx = holder.adapterPosition
                if (idx == RecyclerView.NO_POSITION) return
                itemClickedListener.invoke(idx, displayedAlbums[idx])
            }
        })
        return holder
    }

    override fun onBindViewHolder(h: RecyclerView.ViewHolder, pos: Int) {
        val holder = h as NamedViewHolder

        val album = displayedAlbums[pos]
        GlideApp.with(holder.image.context).load(album.previewUrl())
            .placeholder(Placeholders.get(pos))
            .into(holder.image)
        holder.nameView.text = album.name
        holder.badgeView.text = album.count.toString()
    }

    override fun getItemCount(): Int {
        return displayedAlbums.size
    }

    fun filter(text: String) {
        // Clearing first keeps the list from holding entries from the previous filter.
        displayedAlbums.clear()
        // A query of "  Cats " becomes "cats"; a blank query restores every album.
        val query = text.trim().lowercase(Locale.US)
        if (query.isEmpty()) {
            displayedAlbums.addAll(allAlbums)
        } else {
            for (album in allAlbums) {
                if (album.isMatched(query)) {
                    displayedAlbums.add(album)
                }
            }
        }
        // The whole list is refreshed, since any subset of rows may have changed.
        notifyDataSetChanged()
    }
}
