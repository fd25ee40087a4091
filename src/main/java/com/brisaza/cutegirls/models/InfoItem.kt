/*
 * Profile record parsed by Gson. id defaults to an empty string, while every name and social field
 * may be null.
 */
package com.brisaza.cutegirls.models

import com.google.gson.annotations.SerializedName

data class InfoItem(
    @SerializedName("facebook") val facebook: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("nick_name") val nickName: String? = null,
    @SerializedName("id") val id: String = "",
    @SerializedName("instagram") val instagram: String? = null,
)
