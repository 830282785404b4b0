/*
 * A popup of topic detail actions, inflated from topic_detail_more_popup and fixed at 150 dp wide
 * with wrap-content height. It takes focus and closes when touched outside. showPopupWindow
 * toggles it as a drop-down under an anchor view. The buttons are injected from the inflated view
 * and exposed through getters, so the owner attaches its own listeners. The owner can also hide
 * the delete row or change the favorite button's text.
 */
package com.solbedor.xgs.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solbedor.xgs.R;

/**
 * TopicDetailMorePopup : 话题详情的更多操作弹窗
 */
public class TopicDetailMorePopup extends PopupWindow {
    /**
     * Root of the inflated layout; both the field injection and setContentView use it.
     */
    private View conentView;
    
    @ViewInject(R.id.btn_report)
    private Button btnReport;
    // 收藏 按钮
    @ViewInject(R.id.btn_favor_topic)
    private Button btnFavor;
    
    // 删除 按钮
    @ViewInject(R.id.btn_del_topic)
    private Button btnDelTopic;
    
    @ViewInject(R.id.ll_btn_del_topic)
    private LinearLayout btnDelTopicLayout;
    
    @SuppressWarnings("deprecation")
    public TopicDetailMorePopup(Activity context) {
        super(context);
        
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        conentView = inflater.inflate(R.layout.topic_detail_more_popup, null);
        
        // Injecting against conentView resolves the @ViewInject fields inside the popup layout.
        // This must happen before setDelButtonVisible or setFavorText is called, or those methods
        // hit null fields.
        ViewUtils.inject(this,conentView);
        
        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        
        // 设置PopupWindow的View
        this.setContentView(conentView);
        // 设置PopupWindow的宽
        this.setWidth((int) (150 * dm.density));
        // 设置PopupWindow的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow可获得焦点
        this.setFocusable(true);
        // 设置PopupWindow是否能响应外部点击事件
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个 ColorDrawable 颜色为透明
        ColorDrawable dw = new ColorDrawable(0x0000);
        // 点back键和其他的地方弹出的 pop 消失
        this.setBackgroundDrawable(dw);

        // 控制PopupWindow弹出和关闭时的动画,相应的动画在 style 里面
        this.setAnimationStyle(R.style.AnimationMorePopup);
    }
    
    /**
     * 未显示时在 parent 下方弹出, 已显示时关闭
     * @param parent
     */
    public void showPopupWindow(View parent) {
        
        // The x offset is half the anchor's layout-param width under integer division. For an
        // anchor 200 px wide that is 100 px; for WRAP_CONTENT (-2) it is -1, and for MATCH_PARENT
        // (-1) it is 0. The y offset is a fixed 18 px.
        if (!this.isShowing()) {
            
            // 以下拉方式显示absolute popumenu
            this.showAsDropDown(parent,
                    parent.getLayoutParams().width / 2, 
                    18);
        } else {
            // Calling again while the popup is showing closes it, so one method acts as a toggle.
            this.dismiss();
        }
    }
    
    public Button getBtnFavor() {
        return btnFavor;
    }
    
    public void setBtnFavor(Button btnFavor) {
        this.btnFavor = btnFavor;
    }
    
    public Button getBtnReport() {
        return btnReport;
    }
    
    /**
     * These setters only replace the field reference; the button actually shown in the popup stays
     * the injected one.
     */
    public void setBtnReport(Button btnReport) {
        this.btnReport = btnReport;
    }
    
    public Button getBtnDelTopic() {
        return btnDelTopic;
    }
    
    public void setBtnDelTopic(Button btnDelTopic) {
        this.btnDelTopic = btnDelTopic;
    }
    
    /**
     * The whole row holding the delete button is hidden, and GONE means it takes up no space, so
     * the popup shrinks with its wrap-content height.
     */
    public void setDelButtonVisible(boolean isVisible){
        if(isVisible){
            btnDelTopicLayout.setVisibility(LinearLayout.VISIBLE);
        } else {
            btnDelTopicLayout.setVisibility(LinearLayout.GONE);
        }
    }
    
    public void setFavorText(String text){
        btnFavor.setText(text);
    }
}
