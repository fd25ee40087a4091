package com.brisaza.cutegirls.models

import com.google.gson.annotations.SerializedName

/**
 * duration is in milliseconds: 300 * 1000 = 300000, five minutes.
 */
data class NotificationInfo(
    val version: Int,
    val title: String?,
    val message: String?,
    @SerializedName("action_type")
    val actionType: String?,
    val data: String?,
    val data2: String?,
    @SerializedName("action_button")
    val actionButton: String? = "OK",
    val duration: Long = 300 * 1000 /*5 minutes*/
) {
    // Lets Gson build through a constructor, so keys missing from the JSON keep the defaults above
    constructor() : this(0, null, null, null, null, null)

    /**
     * Values expected in actionType.
     */
    companion object {
        const val TEXT = "text"
        const val URL = "url"
        const val INTENT = "intent"
        const val FACEBOOK = "facebook"
    }
}
