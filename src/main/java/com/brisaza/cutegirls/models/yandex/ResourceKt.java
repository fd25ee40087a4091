package com.brisaza.cutegirls.models.yandex;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.brisaza.cutegirls.GlobalApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.g.g$a;
import kotlin.h.f;
import kotlin.h.p;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;

public final class ResourceKt {
    public static final GlideUrl previewUrl(Resource resource) {
        Intrinsics.checkParameterIsNotNull(resource, "$this$previewUrl");
        GlobalApp.Companion companion = GlobalApp.Companion;
        // The token is read on every call, so a changed token applies to the next request. A
        // missing token gives the header "Oauth " with nothing after it.
        String string = GlobalApp.Companion.getInstance().getPreferences().getString("token", "");
        LazyHeaders headers = new LazyHeaders.Builder().a("Authorization", "Oauth ".concat(String.valueOf(string))).build();
        CharSequence preview = (CharSequence) resource.getPreview();
        // Falls back to the full file when preview is null or f.a holds for it.
        return new GlideUrl(Boolean.valueOf(preview == null || f.a(preview)) ? resource.getFile() : resource.getPreview(), (Headers) headers);
    }

    public static final GlideUrl originalUrl(Resource resource) {
        Intrinsics.checkParameterIsNotNull(resource, "$this$originalUrl");
        GlobalApp.Companion companion = GlobalApp.Companion;
        String string = GlobalApp.Companion.getInstance().getPreferences().getString("token", "");
        LazyHeaders headers = new LazyHeaders.Builder().a("Authorization", "Oauth ".concat(String.valueOf(string))).build();
        String file = resource.getFile();
        if (file != null) {
            return new GlideUrl(file, (Headers) headers);
        }
        // Callers must handle null when the resource has no file.
        return null;
    }

    /**
     * Example: "disk:/albums/Summer/a.jpg" splits into "disk:", "albums", "Summer", "a.jpg",
     * giving "Summer". A path outside "disk:/albums/" or a null path gives null.
     */
    public static final String getAlbumName(Resource resource) {
        Intrinsics.checkParameterIsNotNull(resource, "$this$getAlbumName");
        String path = resource.getPath();
        if (path != null) {
            Intrinsics.checkParameterIsNotNull(path, "$this$startsWith");
            Intrinsics.checkParameterIsNotNull("disk:/albums/", "prefix");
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
                    int index = f.a(charSequence, delimiter, 0);
                    if (index == -1) {
                        list = kotlin.a.g.a(charSequence.toString());
                    } else {
                        ArrayList parts = new ArrayList<>(10);
                        do {
                            parts.add(charSequence.subSequence(start, index).toString());
                            start = index + delimiter.length();
                            index = f.a(charSequence, delimiter, start);
                        } while (index != -1);
                        parts.add(charSequence.subSequence(start, charSequence.length()).toString());
                        list = (List) parts;
                    }
                } else {
                    // Never taken here, because the delimiter is "/" and so never empty.
                    Sequence<IntRange> ranges = p.a(charSequence, delimiters);
                    Intrinsics.checkParameterIsNotNull(ranges, "$this$asIterable");
                    Iterable iterable = (Iterable) new g$a(ranges);
                    Collection collection = (Collection) new ArrayList<>(kotlin.a.g.a(iterable));
                    for (IntRange range : (Iterable<IntRange>) iterable) {
                        collection.add(f.a(charSequence, range));
                    }
                    list = (List) collection;
                }
                // A path of exactly "disk:/albums/" splits into three parts, so this returns ""
                // rather than null.
                if (list.size() > 2) {
                    return (String) list.get(2);
                }
            }
        }
        return null;
    }
}
