/*
 * Negative-button handler for the ask-again dialog: a click calls cancel on the held
 * PermissionResult, the same call CancelListener makes.
 */
package com.brisaza.cutegirls.ui;

import android.content.DialogInterface;

import com.calsato.PermissionResult;

final
class DenyListener implements DialogInterface.OnClickListener {

    DenyListener(PermissionResult specPermissionResult) {
        permissionResult = specPermissionResult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        permissionResult.cancel();
    }

    final PermissionResult permissionResult;
}
