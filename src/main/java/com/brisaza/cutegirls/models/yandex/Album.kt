/*
 * Describes one album as Gson reads it from JSON, and is Serializable so it can be passed whole;
 * the four name fields in the body feed the search in isMatched.
 */
package com.brisaza.cutegirls.models.yandex

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Album(
    @SerializedName("path")
    val path: String? = null,
    @SerializedName("cover_photo")
    val coverPhoto: String? = null,
    @SerializedName("cover_photo_preview")
    val coverPhotoPreview: String? = null,
    @SerializedName("created")
    val created: String? = null,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("count")
    var count: Int = 0,
    @SerializedName("resource_id")
    val resourceId: String = "",
    @SerializedName("modified")
    val modified: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("revision")
    val revision: Long = 0L
) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore these four
     * fields.
     */
    var realName: String? = null
    var nickName: String? = null
    var realNameUnicode: String? = null
    var nickNameUnicode: String? = null
}
