/*
 * Positive-button handler of the album info dialog: it closes the dialog, then starts
 * AlbumActivity with the InfoItem's id under the "name" extra.
 */
package com.brisaza.cutegirls.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.brisaza.cutegirls.models.InfoItem;

final
class ViewAlbumListener implements DialogInterface.OnClickListener {

    ViewAlbumListener(InfoItem specItem, VideoPreviewActivity specActivity) {
        item = specItem;
        activity = specActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // The dialog is dismissed first, so it is not left open over the activity that starts
        // next.
        dialog.dismiss();
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("name", item.getId());
        activity.startActivity(intent);
    }

    final InfoItem item;
    final VideoPreviewActivity activity;
}
