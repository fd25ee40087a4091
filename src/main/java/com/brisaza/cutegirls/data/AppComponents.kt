/*
 * Reads configuration from GlobalApp's preferences on every access instead of caching it. Each
 * metadata read parses the stored JSON anew, so baseUrl and getInfo see the content saved last;
 * with nothing stored, MetadataInfo() defaults are used.
 */
package com.brisaza.cutegirls.data

import com.brisaza.cutegirls.GlobalApp
import com.brisaza.cutegirls.models.InfoItem
import com.brisaza.cutegirls.models.MetadataInfo
import com.google.gson.Gson
import java.util.Date

/**
 * Serves the remote metadata stored as JSON under "content" and the album counts kept in
 * GlobalApp's preferences.
 */
class AppComponents private constructor() {
    // When the metadata job last tried to update
    var lastUpdated: Date? = null

    val metadata: MetadataInfo
        get() = GlobalApp.instance.preferences.getString("content", null)
            ?.let { Gson().fromJson(it, MetadataInfo::class.java) } ?: MetadataInfo()

    val baseUrl: String
        get() = metadata.configs.serverUrl

    /**
     * Null when info is missing or no item has that id; with duplicate ids the first one wins.
     */
    fun getInfo(name: String): InfoItem? = metadata.info?.firstOrNull { it.id == name }

    /**
     * A count that was never stored reads as 0.
     */
    fun getCount(name: String): Int = GlobalApp.instance.preferences.getInt(name, 0)

    companion object {
        private val instance = AppComponents()

        fun getInstance() = instance
    }
}
