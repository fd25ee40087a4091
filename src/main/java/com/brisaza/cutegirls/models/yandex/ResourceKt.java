/*
 * Static helpers on Resource: two build Glide URLs that carry an Authorization header made from
 * the saved "token" preference, and one takes the album name out of a "disk:/albums/" path. Each
 * URL call reads the preference again, so a changed token applies to the next URL built. The album
 * helper returns null when the path is absent or does not fit.
 */
package com.brisaza.cutegirls.models.yandex;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.brisaza.cutegirls.GlobalApp;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ResourceKt {
    public static final GlideUrl previewUrl(Resource resource) {
        Intrinsics.checkParameterIsNotNull(resource, "$this$previewUrl");
        GlobalApp.Companion companion = GlobalApp.Companion;
        // A missing token falls back to the empty default, so the header is still added.
        String string = GlobalApp.Companion.getInstance().getPreferences().getString("token", "");
        LazyHeaders headers = new LazyHeaders.Builder().addHeader("Authorization", "Oauth ".concat(String.valueOf(string))).build();
        CharSequence preview = (CharSequence) resource.getPreview();
        // Falls back to the full file when preview is null or blank.
        return new GlideUrl(preview == null || StringsKt.isBlank(preview) ? resource.getFile() : resource.getPreview(), headers);
    }

    public static final GlideUrl originalUrl(Resource resource) {
        Intrinsics.checkParameterIsNotNull(resource, "$this$originalUrl");
        GlobalApp.Companion companion = GlobalApp.Companion;
        String string = GlobalApp.Companion.getInstance().getPreferences().getString("token", "");
        LazyHeaders headers = new LazyHeaders.Builder().addHeader("Authorization", "Oauth ".concat(String.valueOf(string))).build();
        // Unlike previewUrl there is no fallback here: a null file yields null instead of a
        // GlideUrl, so callers must handle null.
        String file = resource.getFile();
        if (file != null) {
            return new GlideUrl(file, (Headers) headers);
        }
        return null;
    }

    public static final String getAlbumName(Resource resource) {
        Intrinsics.checkParameterIsNotNull(resource, "$this$getAlbumName");
        String path = resource.getPath();
        if (path != null) {
            Intrinsics.checkParameterIsNotNull(path, "$this$startsWith");
            Intrinsics.checkParameterIsNotNull("disk:/albums/", "prefix");
            // Only paths under the albums root qualify; any other path falls through to null.
            if (path.startsWith("disk:/albums/")) {
                CharSequence charSequence = (CharSequence) path;
                String[] delimiters = new String[1];
                int start = 0;
                delimiters[0] = "/";
                Intrinsics.checkParameterIsNotNull(charSequence, "$this$split");
                Intrinsics.checkParameterIsNotNull(delimiters, "delimiters");
                String delimiter = delimiters[0];
                List list;
                // Split the path on "/"; the third segment is the album name
                if (((CharSequence) delimiter).length() != 0) {
                    int index = StringsKt.indexOf(charSequence, delimiter, 0, false);
                    if (index == -1) {
                        list = CollectionsKt.listOf(charSequence.toString());
                    } else {
                        // The loop adds each segment that ends before a "/", then the tail after
                        // the last one, so doubled or trailing slashes give empty segments.
                        ArrayList parts = new ArrayList<>(10);
                        do {
                            parts.add(charSequence.subSequence(start, index).toString());
                            start = index + delimiter.length();
                            index = StringsKt.indexOf(charSequence, delimiter, start, false);
                        } while (index != -1);
                        parts.add(charSequence.subSequence(start, charSequence.length()).toString());
                        list = (List) parts;
                    }
                } else {
                    list = StringsKt.split(charSequence, delimiters, false, 0);
                }
                // "disk:/albums/Cats/x.jpg" splits into "disk:", "albums", "Cats", "x.jpg", so
                // index 2 gives "Cats"; "disk:/albums/" splits into "disk:", "albums" and an empty
                // segment, which is what gets returned.
                if (list.size() > 2) {
                    return (String) list.get(2);
                }
            }
        }
        return null;
    }
}
