/*
 * The constructor builds the dialog from one fixed layout and keeps references to its parts. The
 * setters then fill in the title, the message or the body, and make buttons visible. Each button
 * goes through bindButton, which also shows the divider only while both buttons are visible.
 * show() widens the window once it has appeared.
 */
package com.solbedor.xgs.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solbedor.xgs.R;

/**
 * Dialog with a title, a message (or a custom body view) and up to two buttons. A button click
 * is passed to its listener and then closes the dialog, unless the button was set with
 * autoDismiss false.
 */
public class ConfirmDialog extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private FrameLayout bodyView;
    private Button negativeButton;
    private Button positiveButton;
    private View buttonDivider;

    public ConfirmDialog(Context context) {
        super(context, R.style.ConfirmDialogStyle);
        // Calls super.setContentView because this class overrides setContentView to fill the body.
        // The override would touch bodyView, which is still null at this point.
        super.setContentView(R.layout.confirm_dialog);
        titleView = (TextView) findViewById(R.id.confirm_dialog_title);
        messageView = (TextView) findViewById(R.id.confirm_dialog_message);
        bodyView = (FrameLayout) findViewById(R.id.confirm_dialog_body);
        negativeButton = (Button) findViewById(R.id.confirm_dialog_negative);
        positiveButton = (Button) findViewById(R.id.confirm_dialog_positive);
        buttonDivider = findViewById(R.id.confirm_dialog_button_divider);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
        // A null or empty title hides the title row, so no blank gap is left above the message.
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Puts the view in place of the message; the title and the buttons stay.
     */
    @Override
    public void setContentView(View view) {
        // Earlier body views are removed first, so repeated calls replace the body rather than
        // stack views.
        bodyView.removeAllViews();
        bodyView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setPositiveButton(text, listener, true);
    }

    public void setPositiveButton(String text, View.OnClickListener listener, boolean autoDismiss) {
        bindButton(positiveButton, text, listener, autoDismiss);
    }

    public void setNegativeButton(String text) {
        // A negative button with no listener only closes the dialog, because bindButton is given
        // autoDismiss true.
        setNegativeButton(text, null);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        bindButton(negativeButton, text, listener, true);
    }

    /**
     * Runs the caller's listener before dismiss, so the listener still sees a showing dialog.
     * Calling this again for the same button replaces its text and its click handler.
     */
    private void bindButton(Button button, String text, final View.OnClickListener listener, final boolean autoDismiss) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (autoDismiss) {
                    dismiss();
                }
            }
        });
        // Checked after this button was made visible. Setting the second button therefore shows
        // the divider, and it stays hidden while only one button is visible.
        boolean both = negativeButton.getVisibility() == View.VISIBLE && positiveButton.getVisibility() == View.VISIBLE;
        buttonDivider.setVisibility(both ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        // The width is set after super.show(), once the window exists; for example, a screen 1080
        // px wide gives a dialog 864 px wide.
        super.show();
        // 80% of the screen width
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        getWindow().setAttributes(lp);
    }
}
