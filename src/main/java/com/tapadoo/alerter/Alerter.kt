/*
 * Keeps a weak hold on the current activity so alerts can be shown on its window's decor view, and
 * removes alerts by fading them out. removeAlerts looks only at the decor view's direct children,
 * and each one is removed only when its fade ends.
 */
package com.tapadoo.alerter

import android.app.Activity
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import java.lang.ref.WeakReference

class Alerter private constructor() {
    private var alert: Alert? = null

    companion object {
        /**
         * Held weakly so the activity can still be collected; rootView is then null, as it is
         * before setActivity or after setActivity(null).
         */
        private var activityReference: WeakReference<Activity>? = null
        val rootView: ViewGroup?
            get() {
                val activity = activityReference?.get() ?: return null
                return activity.window.decorView as ViewGroup
            }

        fun setActivity(activity: Activity?) {
            activityReference = WeakReference(activity)
        }

        // Fades out every attached alert and detaches it afterwards
        fun removeAlerts(activity: Activity?) {
            val parent = activity?.window?.decorView as? ViewGroup ?: return
            // The range runs up to childCount itself; getChildAt returns null there, which fails
            // the Alert check.
            for (i in 0..parent.childCount) {
                val view = parent.getChildAt(i)
                // A null windowToken means the alert is not attached to a window, so it is
                // skipped.
                if (view is Alert && view.windowToken != null) {
                    ViewCompat.animate(view).alpha(0f).apply {
                        // Removal waits for the fade to end, and the parent is read only then, so
                        // an already detached alert is left alone.
                        withEndAction(createRemoveRunnable(view))
                    }
                }
            }
        }

        private fun createRemoveRunnable(alert: Alert?) = Runnable {
            (alert?.parent as? ViewGroup)?.removeView(alert)
        }
    }
}
