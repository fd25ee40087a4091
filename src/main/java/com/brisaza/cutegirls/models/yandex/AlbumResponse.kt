/*
 * One page of albums with its offset and token; items is nullable, so callers must handle a
 * missing list.
 */
package com.brisaza.cutegirls.models.yandex

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AlbumResponse(
    @SerializedName("access_token")
    val accessToken: String = "",
    @SerializedName("offset")
    val offset: Int = 0,
    @SerializedName("items")
    val items: List<Album>?
) : Serializable
