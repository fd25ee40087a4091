/*
 * Holds the photo list and the selected index that one screen hands to another, in process memory
 * only. set copies the list, so later changes to the caller's list are not seen, and clear goes
 * back to no list and index 0.
 */
package com.brisaza.cutegirls.data

import com.brisaza.cutegirls.models.yandex.Resource

/**
 * The list and position that a photo grid hands to DetailActivity.
 */
object AlbumRepository {
    private var albums: List<Resource>? = null
    private var position = 0

    fun albums() = albums

    fun getPosition() = position

    fun setPosition(position: Int) {
        this.position = position
    }

    fun set(albums: List<Resource>, position: Int) {
        this.albums = ArrayList(albums)
        this.position = position
    }

    @JvmStatic
    fun clear() {
        albums = null
        position = 0
    }
}
