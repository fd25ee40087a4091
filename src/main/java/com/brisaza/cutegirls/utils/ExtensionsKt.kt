@file:JvmName("ExtensionsKt")

package com.brisaza.cutegirls.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import timber.log.Timber
import java.io.File
import java.security.MessageDigest
import java.text.Normalizer
import java.util.Date

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

inline fun <T1 : Any, T2 : Any, R : Any> ifBothNotNull(p1: T1?, p2: T2?, block: (T1, T2) -> R): R? {
    // If either argument is null, block is not run and null is returned.
    return if (p1 != null && p2 != null) block(p1, p2) else null
}

fun SharedPreferences.Editor.putDate(key: String, date: Date?): SharedPreferences.Editor {
    // A null date writes nothing, so any value already stored under key is kept.
    if (date != null) this.putLong(key, date.time)
    return this
}

// A stored value of 0 means no date
fun SharedPreferences.getDate(key: String): Date? {
    val v = this.getLong(key, 0L)
    return if (v == 0L) null else Date(v)
}

// Lowercase hex MD5 of the UTF-8 bytes; falls back to the string itself on failure
val String.md5: String
    get() = try {
        val digest = MessageDigest.getInstance("MD5")
        // Each byte becomes two hex digits, e.g. -1 gives "ff" and 10 gives "0a", so a 16-byte
        // digest yields 32 characters.
        digest.digest(toByteArray()).joinToString("") { "%02x".format(it) }
    } catch (t: Throwable) {
        Timber.e(t)
        this
    }

@Suppress("DEPRECATION")
fun String.toHtml(): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // The two-argument fromHtml exists only from API 24.
        Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
    } else {
        Html.fromHtml(this)
    }
}

// Strips diacritics and lowercases; "\u0111" has no decomposition, so it is replaced directly
@SuppressLint("DefaultLocale")
fun String.toUnicode(): String {
    return try {
        Normalizer.normalize(this, Normalizer.Form.NFD)
            .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
            .lowercase()
            .replace("\u0111", "d")
    } catch (t: Throwable) {
        t.printStackTrace()
        this
    }
}

// Runs the action on the downloaded file when both it and the context are there
fun File?.processFile(context: Context?, action: (File, Context) -> Unit) {
    ifBothNotNull(this, context, action)
}
