/*
 * A dialog that shows the user_info_guide layout, with the caller's layout params applied to the
 * image container and close-button taps forwarded to a DialogListener. The close button is
 * disabled after it is tapped and re-enabled on each later show, so only one tap per showing
 * reaches the listener.
 */
package com.solbedor.xgs.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solbedor.xgs.R;

public class UserInfoGuideDialog extends Dialog implements View.OnClickListener{
    private DialogListener listener;
    private ImageView btnClose;
    private RelativeLayout imgConRel;
    private Context context;
    private RelativeLayout.LayoutParams lp;
    public UserInfoGuideDialog(Context context, int theme,RelativeLayout.LayoutParams lp,DialogListener clickListener) {
        super(context, theme);
        this.listener = clickListener;
        this.context=context;
        this.lp = lp;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_guide);
        btnClose = (ImageView) findViewById(R.id.close_dialog_btn);
        imgConRel = (RelativeLayout)findViewById(R.id.img_con_rel);
        // Params given to the constructor are applied once, when the dialog is first created, and
        // are not reapplied on later shows.
        imgConRel.setLayoutParams(lp);
        btnClose.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
    	// The listener runs before the button is disabled, and it must be non-null because it is
    	// called without a check.
    	listener.onClick(v);
        btnClose.setClickable(false);
    }
    
    @Override
    public void show() {
        // btnClose is still null before the first onCreate, and instanceof is false for null. The
        // first show therefore skips re-enabling, and onCreate leaves the button clickable anyway.
        if(btnClose instanceof ImageView) {
            btnClose.setClickable(true);
        } 
        super.show();
    }
    
    public interface DialogListener {
        void onClick(View v);
    }
}
