/*
 * Dialog button handler that forwards any click to the PermissionResult given at construction by
 * calling sendToSettings; the dialog and button index go unused.
 */
package com.brisaza.cutegirls.ui;

import android.content.DialogInterface;

import com.calsato.PermissionResult;

final
class AppSettingsListener implements DialogInterface.OnClickListener {

    AppSettingsListener(PermissionResult specPermissionResult) {
        permissionResult = specPermissionResult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        permissionResult.sendToSettings();
    }

    final PermissionResult permissionResult;
}
