/*
 * Positive-button handler for the ask-again dialog: a click calls askAgain on the held
 * PermissionResult, and the dialog and button index go unused.
 */
package com.brisaza.cutegirls.ui;

import android.content.DialogInterface;

import com.calsato.PermissionResult;

final
class ProceedListener implements DialogInterface.OnClickListener {

    ProceedListener(PermissionResult specPermissionResult) {
        permissionResult = specPermissionResult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        permissionResult.askAgain();
    }

    final PermissionResult permissionResult;
}
