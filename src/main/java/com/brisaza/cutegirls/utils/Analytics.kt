/*
 * Writes each event as an info log tagged Analytics, the name and then the value, with an empty
 * string for a null value; context is ignored.
 */
package com.brisaza.cutegirls.utils

import android.content.Context
import timber.log.Timber

// Firebase Analytics is not served here, so events are recorded through Timber
object Analytics {
    @JvmStatic
    fun logEvent(context: Context?, name: String, value: String?) {
        Timber.tag("Analytics").i("%s %s", name, value ?: "")
    }
}
