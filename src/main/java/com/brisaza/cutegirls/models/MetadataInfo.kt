/*
 * Holds parsed configs, info items and version; since every parameter has a default, missing JSON
 * keys keep these defaults.
 */
package com.brisaza.cutegirls.models

import com.google.gson.annotations.SerializedName

data class MetadataInfo(
    @SerializedName("configs")
    val configs: Configs = Configs(),
    @SerializedName("info")
    val info: List<InfoItem>? = null,
    @SerializedName("version")
    val version: Int = 1
)
