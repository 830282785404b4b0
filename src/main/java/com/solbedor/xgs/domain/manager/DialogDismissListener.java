/*
 * Clears the dialog flag on dismiss, so a later check may show the dialog again.
 */
package com.solbedor.xgs.domain.manager;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        AppUpdater.dialogShowing = false;
    }
}
