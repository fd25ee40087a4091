/*
 * Picks one of four colours by position, cycling through them.
 */
package com.brisaza.cutegirls.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

// A plain colour per position while the preview loads
object Placeholders {
    private val colors = intArrayOf(
        Color.parseColor("#F8BBD0"), Color.parseColor("#D1C4E9"),
        Color.parseColor("#B3E5FC"), Color.parseColor("#FFE0B2")
    )

    /**
     * floorMod keeps the index in range for any int: position 5 gives colour 1, and position -1
     * gives colour 3.
     */
    fun get(position: Int): Drawable = ColorDrawable(colors[Math.floorMod(position, colors.size)])
}
