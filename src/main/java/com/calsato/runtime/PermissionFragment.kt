/*
 * Runs one permission request as a fragment without a view. onCreate asks,
 * onRequestPermissionsResult sorts the answer, and finish removes the fragment. A fully granted
 * answer removes the fragment and then runs the callback. Otherwise the foreverDenied or
 * didNotGranted handler gets a PermissionResult, and when no handler is set the fragment simply
 * removes itself.
 */
package com.calsato.runtime

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calsato.PermissionRequest
import com.calsato.PermissionResult
import com.calsato.PermissionUtils

/**
 * Asks for the permissions and hands the answer on: the callback when all are granted, else the
 * request's handlers.
 */
class PermissionFragment internal constructor(
    private val permissions: Array<String>,
    val permissionRequest: PermissionRequest,
    private val callback: () -> Unit
) : Fragment() {

    // A fragment restored by the system has lost its request, so it only removes itself
    constructor() : this(emptyArray(), PermissionRequest(), {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the first creation asks; a non-null saved state never starts a second request.
        if (permissions.isEmpty()) finish() else if (savedInstanceState == null) request()
    }

    @Suppress("DEPRECATION")
    fun request() {
        requestPermissions(permissions, REQUEST_CODE)
    }

    fun finish() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, and the isAdded check skips a fragment that is no longer attached.
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Answers to any other request code that reach this fragment are ignored.
        if (requestCode != REQUEST_CODE) return
        @Suppress("UNCHECKED_CAST")
        val asked = permissions as Array<String>
        val denied = PermissionUtils.getDeniedPermissions(asked, grantResults)
        when {
            // An interrupted request answers with nothing: the action is dropped
            grantResults.isEmpty() -> finish()
            denied.isEmpty() -> {
                finish()
                callback()
            }
            // Permanent denial is checked before plain denial, so a single permanently denied
            // permission sends the whole request to foreverDeniedHandler.
            PermissionUtils.getPermanentlyDeniedPermissions(this, asked, grantResults).isNotEmpty() ->
                permissionRequest.foreverDeniedHandler?.invoke(PermissionResult(this)) ?: finish()
            else -> permissionRequest.didNotGrantedHandler?.invoke(PermissionResult(this)) ?: finish()
        }
    }

    companion object {
        private const val REQUEST_CODE = 1
    }
}
