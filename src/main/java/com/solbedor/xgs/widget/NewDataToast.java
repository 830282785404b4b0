/*
 * Builds a toast with a custom inflated view and places it horizontally centred near the top;
 * makeText first resolves a usable context, then inflates, fills and positions the view.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.AppContext;

/**
 * Toast shown as a rounded dark bar near the top of the screen.
 */
public class NewDataToast extends Toast {

    public NewDataToast(Context context) {
        super(context);
    }

    /**
     * A null context falls back to the application context.
     */
    public static NewDataToast makeText(Context context, CharSequence text, int duration) {
        if (context == null) {
            context = AppContext.getInstance();
        }
        // Prefers the application context so the toast keeps no activity alive, and keeps the
        // given context if it has none.
        context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        NewDataToast toast = new NewDataToast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.new_data_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.new_data_toast_text);
        textView.setText(text);
        toast.setView(view);
        toast.setDuration(duration);
        // The 80 dp offset from the top is turned into px, e.g. 240 px at density 3.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                (int) (80 * context.getResources().getDisplayMetrics().density));
        return toast;
    }
}
