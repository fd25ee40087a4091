/*
 * Dialog button handler that ends the pending permission flow by calling cancel on the
 * PermissionResult it was built with, whatever button fired it.
 */
package com.brisaza.cutegirls.ui;

import android.content.DialogInterface;

import com.calsato.PermissionResult;

final
class CancelListener implements DialogInterface.OnClickListener {

    CancelListener(PermissionResult specPermissionResult) {
        permissionResult = specPermissionResult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        permissionResult.cancel();
    }

    final PermissionResult permissionResult;
}
