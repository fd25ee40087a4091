/*
 * Entry point for an action guarded by permissions: it either runs the action at once or adds a
 * PermissionFragment that asks and then calls back.
 */
package com.calsato.runtime

import androidx.fragment.app.FragmentActivity
import com.calsato.PermissionRequest
import com.calsato.PermissionUtils

object Permissions {
    // Runs the callback at once when every permission is granted, else asks for them first
    @JvmStatic
    fun check(
        activity: FragmentActivity,
        vararg permissions: String,
        permissionRequest: PermissionRequest,
        callback: () -> Unit
    ) {
        if (PermissionUtils.hasPermissions(activity, arrayOf(*permissions))) {
            callback()
            return
        }
        // Added without a container or tag, as a fragment with no view; commitAllowingStateLoss
        // lets this run even after state has been saved.
        activity.supportFragmentManager.beginTransaction()
            .add(PermissionFragment(arrayOf(*permissions), permissionRequest, callback), null)
            .commitAllowingStateLoss()
    }
}
