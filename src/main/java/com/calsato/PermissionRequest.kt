package com.calsato

/**
 * What to do when a permission is not granted: didNotGrantedHandler when it may be asked again,
 * foreverDeniedHandler when it is denied for good. Each gets the PermissionResult to act on.
 */
class PermissionRequest(
    var showExplain: Boolean = false,
    var explainMsg: String? = null,
    var showForeverDenied: Boolean = false,
    var foreverDeniedMsg: String? = null,
    var didNotGrantedHandler: ((PermissionResult) -> Unit)? = null,
    var foreverDeniedHandler: ((PermissionResult) -> Unit)? = null,
    var cancelHandler: (() -> Unit)? = null
)
