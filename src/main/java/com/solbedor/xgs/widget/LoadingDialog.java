/*
 * Progress dialog built from the loading_dialog layout in LoadingDialogStyle. The static show
 * helper creates one, sets its message and cancel behaviour, shows it and returns it so the caller
 * can dismiss it later.
 */
package com.solbedor.xgs.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solbedor.xgs.R;

/**
 * Small progress dialog with an optional message.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        setContentView(R.layout.loading_dialog);
    }

    /**
     * Must run after the constructor's setContentView, because it looks the message view up in
     * that layout; a null or empty message hides the view so no blank line is left.
     */
    public void setMessage(String message) {
        TextView messageView = (TextView) findViewById(R.id.loading_dialog_message);
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the dialog and shows it at once. A cancelable dialog also closes on an outside touch
     * and reports that to cancelListener (null allowed).
     */
    public static LoadingDialog show(Context context, String message, boolean cancelable,
                                     DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
