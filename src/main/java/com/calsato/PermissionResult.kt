/*
 * Lets a denial handler choose what happens next with the fragment that asked: ask again, open the
 * app's settings page, or give up. The last two remove the fragment, and cancel removes it before
 * it calls cancelHandler.
 */
package com.calsato

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.calsato.runtime.PermissionFragment

/**
 * A request that was not granted, handed to the PermissionRequest's handlers.
 */
class PermissionResult internal constructor(private val fragment: PermissionFragment) {
    fun askAgain() {
        fragment.request()
    }

    fun sendToSettings() {
        val context = fragment.requireContext()
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        )
        fragment.finish()
    }

    fun cancel() {
        fragment.finish()
        fragment.permissionRequest.cancelHandler?.invoke()
    }
}
