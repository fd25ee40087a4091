/*
 * Holds one storage resource entry as Gson reads it, with each field bound to its JSON key, such
 * as media_type or antivirus_status. Every parameter has a default, so an absent key leaves null,
 * zero or an empty string. The class implements Serializable.
 */
package com.brisaza.cutegirls.models.yandex

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Resource(
        @SerializedName("preview") val preview: String? = null,
        @SerializedName("sha256") val sha: String? = null,
        @SerializedName("created") val created: String = "",
        @SerializedName("type") val type: String? = null,
        @SerializedName("antivirus_status") val antivirusStatus: String? = null,
        @SerializedName("revision") val revision: Long = 0,
        @SerializedName("path") val path: String? = null,
        @SerializedName("file") val file: String? = null,
        @SerializedName("size") val size: Int = 0,
        @SerializedName("mime_type") val mimeType: String? = null,
        @SerializedName("media_type") val mediaType: String? = null,
        @SerializedName("name") val name: String = "",
        @SerializedName("resource_id") val resourceId: String = "",
        @SerializedName("modified") val modified: String? = null,
        @SerializedName("md5") val md: String? = null) : Serializable {
    /**
     * True only when mediaType equals "video" exactly, so null or any other casing gives false.
     */
    fun isVideo() = mediaType == "video"
}
