/*
 * Holds app settings parsed from JSON with Gson. Each @SerializedName key, in camelCase or
 * snake_case, maps to a Kotlin property. Every property has a default value, so a key missing from
 * the JSON keeps that default.
 */
package com.brisaza.cutegirls.models

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor. The cache defaults are products: offlineCache is 30*24*60*60 = 2,592,000 and
 * onlineCache is 15*60 = 900.
 */
data class Configs(
    @SerializedName("chatEnable") val chatEnable: Boolean = false,
    @SerializedName("adLaunchCount") val adLaunchCount: Int = 3,
    @SerializedName("adEnable") val adEnable: Boolean = true,
    @SerializedName("recent_limit") val recentLimit: Int = 600,
    @SerializedName("random_limit") val randomLimit: Int = 300,
    @SerializedName("video_limit") val videoLimit: Int = 1000,
    @SerializedName("album_size") val albumSize: Int = 100,
    @SerializedName("get_count_cache") val getCountCache: Int = 12,
    @SerializedName("offline_cache") val offlineCache: Int = 30 * 24 * 60 * 60,
    @SerializedName("online_cache") val onlineCache: Int = 15 * 60,
    @SerializedName("timeout") val timeout: Int = 30,
    @SerializedName("video_badge_cache") val videoBadgeCache: Int = 12,
    @SerializedName("prefer_rgb_565") val preferRGB565: Boolean = true,
    @SerializedName("server_url") val serverUrl: String = "https://config-server.example/",
    @SerializedName("notification_cache") val notificationCache: Int = 6,
    @SerializedName("samsung_info_enable") val samsungInfoEnable: Boolean = false,
    @SerializedName("facebook_url") val facebookUrl: String = "https://social-page.example/gallery",
    @SerializedName("facebook_id") val facebookId: String = "FACEBOOK_PAGE_ID",
)
