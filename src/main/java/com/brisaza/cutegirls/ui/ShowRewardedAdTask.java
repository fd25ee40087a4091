package com.brisaza.cutegirls.ui;

import com.brisaza.cutegirls.utils.AdHelper;

/**
 * Runs after a download starts. It shows the ad only when it is loaded and ads are not disabled for the
 * activity.
 */
final
class ShowRewardedAdTask implements Runnable {

    ShowRewardedAdTask(DownloadAction specDownloadAction) {
        downloadAction = specDownloadAction;
    }

    @Override
    public final void run() {
        if (VideoPreviewActivity.getRewardedVideoAd(downloadAction.activity).isLoaded()) {
            if (!AdHelper.launchCount(downloadAction.activity)) {
                VideoPreviewActivity.getRewardedVideoAd(downloadAction.activity).show();
            }
        }
    }

    final DownloadAction downloadAction;
}
