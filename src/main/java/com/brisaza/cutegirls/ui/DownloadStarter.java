/*
 * Two-argument Kotlin function that receives the file url and name from DownloadAction, casts both
 * to String and enqueues a DownloadInfo aimed at the directory DownloadInfo picks for the
 * activity.
 */
package com.brisaza.cutegirls.ui;

import com.brisaza.cutegirls.models.DownloadInfo;
import com.brisaza.cutegirls.services.DownloadEnqueuer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final
class DownloadStarter extends Lambda implements Function2 {

    DownloadStarter(DownloadAction specDownloadAction) {
        super(2);
        downloadAction = specDownloadAction;
    }

    @Override
    public final Object invoke(Object typeUrl, Object typeName) {
        // An argument that is not a String throws ClassCastException here.
        String url = (String) typeUrl;
        String name = (String) typeName;
        DownloadEnqueuer.Companion.enqueue(downloadAction.activity, new DownloadInfo(url, name, DownloadInfo.Companion.getDir(downloadAction.activity), true, false, -1L));
        return Unit.INSTANCE;
    }

    final DownloadAction downloadAction;
}
