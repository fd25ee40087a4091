package com.brisaza.cutegirls.ui;

import com.brisaza.cutegirls.utils.AdUtils;

/**
 * Runs after a download starts. It calls b() only when a() passes and ads are not disabled for the
 * activity.
 */
final
class ShowRewardedAdTask implements Runnable {

    ShowRewardedAdTask(DownloadAction specDownloadAction) {
        downloadAction = specDownloadAction;
    }

    @Override
    public final void run() {
        if (VideoPreviewActivity.getRewardedVideoAd(downloadAction.activity).a()) {
            if (!AdUtils.adHelper.isAdDisabled(downloadAction.activity)) {
                VideoPreviewActivity.getRewardedVideoAd(downloadAction.activity).b();
            }
        }
    }

    final DownloadAction downloadAction;
}
