/*
 * Shows the matched user's avatar beside the current user's avatar. The chat button opens a chat
 * with the matched user, and the back button leaves. The Recommend comes from the intent extra
 * "recommend" in setupViews. It is read by loadHeadImages and toChatClick, so setupViews must run
 * before them.
 */
package com.solbedor.xgs.presentation.ui;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Recommend;
import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.module.im.ui.ChatExtra;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;

public class LikeEachOtherActivity extends BaseActivity {
    @Bind(R.id.uHeadIV)
    ImageView uHeadIV;
    @Bind(R.id.oHeadIV)
    ImageView oHeadIV;
    Recommend recommend;
    @Override
    public void initView() {
        loadHeadImages();
    }
    private void loadHeadImages(){
        String uHead = LoginManager.getUhead();
        String oHead = recommend.headUrl;
        ImageLoader2.displayThumbnail(activity, oHead, oHeadIV);
        ImageLoader2.displayThumbnail(activity, uHead, uHeadIV);
    }
    @Override
    public void setupViews() {
        recommend = (Recommend) getIntent().getSerializableExtra("recommend");
    }

    @Override
    public int getLayoutId() {
        return R.layout.like_each_other_layout;
    }

    @OnClick(R.id.chatBtn)
    public void toChatClick(){
        EventTracker.trackEvent(activity, "TeaMatch_Into_Chat");
        // The user id is turned into a string by concatenation. The trailing true is passed on to
        // IntentNavigator.openChat unchanged.
        IntentNavigator.openChat(this, new ChatExtra(1, "" + recommend.userId, recommend.nickName, recommend.headUrl), true);
    }
    @Override
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    @OnClick(R.id.backView)
    public void backViewClick(){
        EventTracker.trackEvent(activity, "TeaMatch_Exit");
        finish();
    }
    /**
     * System back is ignored; only the back view, which also logs an exit event, closes the
     * screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Every transition request is replaced with 0, 0, so the screen opens and closes with no
        // animation whatever the caller asks for.
        super.overridePendingTransition(0, 0);
    }
}
