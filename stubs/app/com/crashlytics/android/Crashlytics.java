// Stand-in for Crashlytics (a crash-report service, not served): logs the exception locally.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private Crashlytics() {
    }

    /**
     * Only writes to Logcat, whereas Crashlytics itself records the exception as a non-fatal event
     * and sends it with a later report.
     */
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "non-fatal", throwable);
    }
}
