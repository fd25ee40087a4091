/*
 * Wraps one page of resources with its total and offset; items is nullable, so callers must check
 * it.
 */
package com.brisaza.cutegirls.models.yandex

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ResourcesResponse(val items: List<Resource>?,
                             @SerializedName("access_token") val token: String = "",
                             val total: Int = 0,
                             val offset: Int = 0) : Serializable
