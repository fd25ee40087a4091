/*
 * Builds plain ad requests, decides from the remote configs and the launch counter whether ads are
 * hidden, and reads the app's version name.
 */
package com.brisaza.cutegirls.utils

import android.content.Context
import com.brisaza.cutegirls.GlobalApp
import com.brisaza.cutegirls.data.AppComponents
import com.google.android.gms.ads.AdRequest

object AdHelper {
    @JvmStatic
    fun getAdRequest(): AdRequest = AdRequest.Builder().build()

    // True hides ads: while they are off remotely or the app has not started more than
    // adLaunchCount times
    @JvmStatic
    fun launchCount(context: Context): Boolean {
        val configs = AppComponents.getInstance().metadata.configs
        // Example: with adLaunchCount 3, launches 1 to 3 hide ads and the fourth launch shows
        // them.
        return !configs.adEnable ||
                GlobalApp.instance.preferences.getLong("launchCount", 0L) <= configs.adLaunchCount
    }

    @JvmStatic
    fun getVersionName(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
}
