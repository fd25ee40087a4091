/*
 * Adds name search to Album and builds its cover URL with the saved token as an Authorization
 * header.
 */
@file:JvmName("AlbumResponseKt")

package com.brisaza.cutegirls.models.yandex

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.brisaza.cutegirls.GlobalApp
import timber.log.Timber

fun Album.isMatched(text: String): Boolean {
    // Null names never match; only name is lowercased, so text "ann" matches "Anna" but "Ann" does
    // not.
    return realNameUnicode?.contains(text) == true ||
            nickNameUnicode?.contains(text) == true ||
            realName?.contains(text) == true ||
            nickName?.contains(text) == true ||
            "$name".lowercase().contains(text)
}

fun Album.previewUrl(): GlideUrl? {
    val token = GlobalApp.instance.preferences.getString("token", "")
    val glideHeader = LazyHeaders.Builder().addHeader("Authorization", "Oauth $token").build()

    // Uses the full cover when the preview is blank; null when both are blank.
    val imageUrl = if (coverPhotoPreview.isNullOrBlank()) coverPhoto else coverPhotoPreview
    Timber.d("$name, url = $imageUrl")

    return if (imageUrl.isNullOrBlank()) null else GlideUrl(imageUrl, glideHeader)
}
