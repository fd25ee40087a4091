/*
 * Two-argument callback that takes a file and a context, turns the file into a content uri through
 * the app's FileProvider and posts it on EventHub, then returns Unit. DownloadReceiver hands it to
 * processFile for wallpaper downloads.
 */
package com.brisaza.cutegirls.services;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.event.bus.BusEvent;
import app.event.bus.EventHub;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SetWallpaperAction extends Lambda implements Function2 {
    public static final SetWallpaperAction instance = new SetWallpaperAction();

    SetWallpaperAction() {
        super(2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        File file = (File) obj;
        Context context = (Context) obj2;
        // Both arguments must be non-null; a wrong argument type fails earlier, at the casts.
        Intrinsics.checkParameterIsNotNull(file, "f");
        Intrinsics.checkParameterIsNotNull(context, "c");
        Context applicationContext = context.getApplicationContext();
        Context applicationContext2 = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext2, "c.applicationContext");
        StringBuilder sb = new StringBuilder();
        sb.append(applicationContext2.getPackageName());
        sb.append(".providers");
        // The authority is the package name plus ".providers"; it must match the declared
        // provider, and the file must lie within that provider's configured paths, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(applicationContext, sb.toString(), file);
        // Passes the content uri to EventHub under the key "wallpaper".
        EventHub.post("wallpaper", new BusEvent(uri));
        return Unit.INSTANCE;
    }
}
