/*
 * Turns the matching permissions and grantResults arrays from a permission request into the names
 * that were denied, or denied with no rationale left to show. It also checks whether a context
 * already holds every listed permission; each helper keeps no state and can be called on its own.
 */
package com.calsato

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

object PermissionUtils {

    @JvmStatic
    fun getDeniedPermissions(permissions: Array<String>, grantResults: IntArray): Array<String> {
        val deniedPermissions = mutableListOf<String>()
        // Pairs entries by position, so grantResults must be at least as long as permissions; e.g.
        // permissions [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] yields [RECORD_AUDIO].
        permissions.forEachIndexed { i, permission ->
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission)
            }
        }
        return deniedPermissions.toTypedArray()
    }

    // Denied permissions for which the fragment should no longer show a rationale
    @JvmStatic
    fun getPermanentlyDeniedPermissions(
        fragment: Fragment,
        permissions: Array<String>,
        grantResults: IntArray
    ): Array<String> {
        val deniedPermissions = mutableListOf<String>()
        // A denial counts here only when the fragment also reports that no rationale should be
        // shown for that permission.
        permissions.forEachIndexed { i, permission ->
            if (grantResults[i] == PackageManager.PERMISSION_DENIED && !fragment.shouldShowRequestPermissionRationale(
                    permission
                )
            ) {
                deniedPermissions.add(permission)
            }
        }
        return deniedPermissions.toTypedArray()
    }

    @JvmStatic
    fun hasPermissions(context: Context?, permissions: Array<String>): Boolean {
        context?.let {
            // Returns false at the first permission that is not granted and skips the rest; an
            // empty array never enters the check and yields true.
            permissions.forEach { permission ->
                if (ActivityCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
        }
        return true
    }
}
