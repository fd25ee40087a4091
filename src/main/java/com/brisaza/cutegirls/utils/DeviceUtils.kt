/*
 * Declares an empty class that has an empty companion object.
 */
package com.brisaza.cutegirls.utils

class DeviceUtils {
    companion object
}
