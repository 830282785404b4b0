/*
 * Keeps the type and the listener from construction. onCreate then picks the layout and hooks up
 * whichever of the two buttons that layout holds.
 */
package com.solbedor.xgs.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solbedor.xgs.R;

/**
 * Card dialog picked by type: TYPE_GROUP_TOP_GUIDE shows the tip on the topic managing menu,
 * TYPE_INVITE_CODE explains the invite code. Every click on the close button (close_dialog_btn)
 * or on the card's action button (opr_fbtn) goes to the listener, which closes the dialog.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
    public static final int TYPE_GROUP_TOP_GUIDE = 2;
    public static final int TYPE_INVITE_CODE = 4;

    private final int type;
    private final ClickListener listener;

    public CommonDialog(Context context, int theme, int type, ClickListener listener) {
        super(context, theme);
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any type other than TYPE_INVITE_CODE gets the group guide layout, not only
        // TYPE_GROUP_TOP_GUIDE.
        setContentView(type == TYPE_INVITE_CODE ? R.layout.common_dialog_invite_code : R.layout.common_dialog_group_guide);
        View close = findViewById(R.id.close_dialog_btn);
        // A layout may lack either button; the null checks let each layout carry only the buttons
        // it needs.
        if (close != null) {
            close.setOnClickListener(this);
        }
        View action = findViewById(R.id.opr_fbtn);
        if (action != null) {
            action.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog never dismisses itself here; with a null listener both buttons do nothing.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
