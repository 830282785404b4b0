/*
 * Dropdown popup with two buttons, clear and prohibit, taken from its layout. The caller gets them
 * through the getters to attach its own click handlers, and toggles the popup with
 * showPopupWindow.
 */
package com.solbedor.xgs.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.solbedor.xgs.R;

/**
 * PrivateMsgMorePopup : 私信页的更多操作弹窗 (清空记录, 屏蔽)
 */
public class PrivateMsgMorePopup extends PopupWindow {
    private Button btnClear;
    private Button btnProhibit;

    public PrivateMsgMorePopup(Activity context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.private_msg_more_popup, null);
        btnClear = (Button) contentView.findViewById(R.id.btn_clear);
        btnProhibit = (Button) contentView.findViewById(R.id.btn_prohibit);
        setContentView(contentView);
        // Fixed width of 150 dp converted to px; the height follows the content.
        setWidth((int) (150 * context.getResources().getDisplayMetrics().density));
        setHeight(LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable with a background set lets a tap outside the popup
        // or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x0000));
    }

    /**
     * 未显示时在 parent 下方弹出, 已显示时关闭
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            // The 18 offset is raw px, not scaled by density.
            showAsDropDown(parent, 0, 18);
        } else {
            dismiss();
        }
    }

    public Button getBtnClear() {
        return btnClear;
    }

    public Button getBtnProhibit() {
        return btnProhibit;
    }
}
