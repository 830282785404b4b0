/*
 * Side drawer panel showing the logged-in user's avatar, nickname and four counts, with rows that
 * open settings, profile, posts, album, groups, wallet, friends and invite screens. The host
 * activity must call setUp before openDrawer, closeDrawer or any slide, since those read
 * drawerLayout and drawerView. The counts arrive asynchronously: fetchMainMeInfo sends one request
 * guarded by the inherited isLoaded flag. onEventMainThread then receives notifications after
 * initData has registered the fragment with EventBusHelper, parses the reply and fills the counts.
 * A code-47 notification resets isLoaded, so the next resume or drawer opening fetches again.
 */
package com.solbedor.xgs.presentation.fragment;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.MainMe;
import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseFragment;
import com.solbedor.xgs.presentation.module.hybird.XGSWebViewActivity;
import com.solbedor.xgs.presentation.ui.MeAlbumActivity;
import com.solbedor.xgs.presentation.ui.MeMyPostsActivity;
import com.solbedor.xgs.presentation.ui.MeUserInfoActivity;
import com.solbedor.xgs.presentation.ui.MyFriendListActivity;
import com.solbedor.xgs.presentation.ui.SettingActivity;
import com.solbedor.xgs.presentation.ui.group.UserGroupListActivity;
import com.solbedor.xgs.util.GifViewUtil;
import com.solbedor.xgs.util.StringUtil;

import java.util.List;

public class NavigationDrawerFragment extends BaseFragment {

    @Bind(R.id.groupNum)
    TextView groupNum;
    @Bind(R.id.photoNum)
    TextView photoNum;
    @Bind(R.id.friendNum)
    TextView friendNum;
    @Bind(R.id.topicNum)
    TextView topicNum;
    @Bind(R.id.userNameIV)
    TextView userNameIV;
    @Bind(R.id.headIv)
    ImageView headIV;
    /**
     * Set only by setUp; isDrawerOpen reports false while it is still null.
     */
    DrawerLayout drawerLayout;
    /**
     * Filled by the binder in the order of this id array and set back to null by unbind.
     */
    @Bind({R.id.setting, R.id.userTopic, R.id.userFriend, R.id.userGroup, R.id.userPhoto, R.id.wxInvite, R.id.userWallet})
    List<View> ripples;
    /**
     * Optional view faded by the slide listener; when it is null the fade step is skipped.
     */
    View contentView;
    /**
     * Drawer child found in the host activity by setUp, and passed to every isDrawerOpen,
     * openDrawer and closeDrawer call.
     */
    private View drawerView;

    @Override
    public void initView() {
        // Avatar and nickname come from locally stored LoginManager values, so they show at once;
        // the counts wait for the server reply.
        refreshUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but fetchMainMeInfo sends nothing while isLoaded is still true
        // from an earlier request.
        fetchMainMeInfo();
    }

    @Override
    public void initData() {
        EventBusHelper.register(this);
    }

    @Override
    public void onEventMainThread(NotifyInfo info) {
        // Notifications with any other count are ignored.
        if (info.count == 47) {
            // Cleared before the visibility check, so a later fetch can run even when this reply
            // is dropped.
            isLoaded = false;
            if (!info.isVisible()) {
                return;
            }
            HttpEntity entity = JSON.parseObject(info.text, HttpEntity.class);
            // The reply is an envelope parsed twice: only ret equal to 1 counts as success, and
            // its data text is then parsed again as a MainMe.
            if (entity.ret == 1) {
                isPrepared = true;
                MainMe mainMe = JSON.parseObject(entity.data, MainMe.class);
                showMainMe(mainMe);
            }
        }
    }

    public void onEvent(BusEvent event) {
        switch (event.code) {
            // Code 31 redraws avatar and nickname from LoginManager; every other code is ignored.
            case 31:
                refreshUserInfo();
                break;
        }
    }

    private void showMainMe(MainMe mainMe) {
        // Each count is written only when the value is non-empty, so an empty value leaves the
        // earlier text on screen.
        if (!StringUtil.isEmpty(mainMe.friendNum)) {
            friendNum.setText(mainMe.friendNum);
        }
        if (!StringUtil.isEmpty(mainMe.topicNum)) {
            topicNum.setText(mainMe.topicNum);
        }
        if (!StringUtil.isEmpty(mainMe.groupNum)) {
            groupNum.setText(mainMe.groupNum);
        }
        if (!StringUtil.isEmpty(mainMe.photoNum)) {
            photoNum.setText(mainMe.photoNum);
        }
    }

    private void refreshUserInfo() {
        ImageLoader2.displayThumbnail(context, LoginManager.getUhead(), headIV);
        userNameIV.setText(LoginManager.getNickname());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_navigation_drawer;
    }


    /**
     * False both before setUp has run and while the drawer is closed.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    public void openDrawer() {
        // Checking the state first makes a repeated call do nothing.
        if (!isDrawerOpen()) {
            drawerLayout.openDrawer(drawerView);
        }
    }

    public void closeDrawer() {
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(drawerView);
        }
    }


    public void setUp(int drawerLayoutId, DrawerLayout drawer, View contentView) {
        // The id is looked up in the host activity, not in this fragment's view, so the fragment
        // must already be attached.
        drawerView = getActivity().findViewById(drawerLayoutId);
        drawerLayout = drawer;
        // A scrim colour of 0 is fully transparent, so the content is not darkened; the slide
        // listener fades and scales it instead.
        drawerLayout.setScrimColor(0);
        this.contentView = contentView;
        attachDrawerListener();
    }

    private void attachDrawerListener() {
        // The listener reads drawerLayout and contentView from the fragment on each callback, so
        // it sees later changes to those fields.
        drawerLayout.addDrawerListener(new DrawerSlideListener(this));
    }

    public void fetchMainMeInfo() {
        // isLoaded is set right after sending and is cleared only by the code-47 notification, so
        // resumes and drawer openings in between send no duplicate request.
        if (!isLoaded) {
            ServerApi.fetchTypedData47("http://app.sample-portal.example/api_v2.php/General/User/getMainMeInfo");
            isLoaded = true;
        }
    }

    @OnClick(R.id.setting)
    public void onClickSetting() {
        EventTracker.trackEvent(context, "Sidebar_Into_Setting");
        startActivity(new Intent(context, SettingActivity.class));
    }


    @OnClick(R.id.userHead)
    public void onClickUserDetail() {
        EventTracker.trackEvent(context, "Sidebar_Into_MyCenter");
        Intent intent = new Intent(context, MeUserInfoActivity.class);
        intent.putExtra("is_me", true);
        startActivity(intent);
    }

    @OnClick(R.id.userTopic)
    public void onClickUserTopic() {
        EventTracker.trackEvent(context, "Sidebar_Into_MyThreadList");
        Intent intent = new Intent(context, MeMyPostsActivity.class);
        intent.putExtra("user_id", LoginManager.getUserId());
        startActivity(intent);
    }

    @OnClick(R.id.userPhoto)
    public void onClickUserPhoto() {
        EventTracker.trackEvent(context, "Sidebar_Into_MyPhoto");
        startActivity(new Intent(context, MeAlbumActivity.class));
    }

    @OnClick(R.id.userGroup)
    public void onClickUserGroup() {
        // Group list, wallet and invite do nothing without a user id; the other rows open even
        // when no id is set.
        if (LoginManager.getUserId() == null) {
            return;
        }
        EventTracker.trackEvent(context, "Sidebar_Into_MyCircleList");
        Intent intent = new Intent(context, UserGroupListActivity.class);
        intent.putExtra("user_id", LoginManager.getUserId());
        startActivity(intent);
    }

    @OnClick(R.id.userWallet)
    public void onClickUserWallet() {
        if (LoginManager.getUserId() == null) return;
        EventTracker.trackEvent(context, "Sidebar_Into_MyWallet");
        Intent intent = new Intent(context, XGSWebViewActivity.class);
        // Wallet and invite both open the same web activity and differ only in the url extra.
        intent.putExtra("url", "http://app.sample-portal.example/wap_v2.php/Business/WalletWap/index");
        startActivity(intent);
    }

    @OnClick(R.id.userFriend)
    public void onClickUserFriend() {
        EventTracker.trackEvent(context, "Sidebar_Into_MyFriendList");
        startActivity(new Intent(context, MyFriendListActivity.class));
    }

    @OnClick(R.id.wxInvite)
    public void onclickWxyq() {
        if (LoginManager.getUserId() == null) {
            return;
        }
        EventTracker.trackEvent(context, "Sidebar_Into_InviteNewFriend");
        Intent intent = new Intent(context, XGSWebViewActivity.class);
        intent.putExtra("url", "http://app.sample-portal.example/wap_v2.php/Business/WalletWap/myInviteV2");
        startActivity(intent);
    }

    /**
     * Static, so it refers to the fragment only through the field it is given, and it reads the
     * fragment's fields fresh on every callback.
     */
    static class DrawerSlideListener implements DrawerLayout.DrawerListener {
        final NavigationDrawerFragment fragment;

        DrawerSlideListener(NavigationDrawerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // Child 0 of the drawer layout is treated as the main content, which shrinks and
            // slides aside.
            View mContent = this.fragment.drawerLayout.getChildAt(0);
            // 1 when the drawer is closed, 0 when fully open
            float scale = 1.0f - slideOffset;
            // Content scale runs from 1.0 when closed to 0.8 when open; at slideOffset 0.5, scale
            // is 0.5 and offset is 0.9.
            float offset = 0.8f + 0.2f * scale;
            if (this.fragment.contentView != null) {
                // Alpha follows scale, so the content is opaque when closed and fully transparent
                // when open.
                GifViewUtil.setAlpha(this.fragment.contentView, scale);
            }
            // The drawer grows from 0.7 when closed to 1.0 when open; at slideOffset 0.5 it is
            // 0.85.
            float rightScale = ((float) 1 - 0.3f * scale);
            GifViewUtil.setScaleX(drawerView, rightScale);
            GifViewUtil.setScaleY(drawerView, rightScale);
            // Content shifts by slideOffset times the drawer width; for example, a 300 px drawer
            // at 0.5 moves it 150 px.
            GifViewUtil.setTranslationX(mContent, (1.0f - scale) * (float) drawerView.getMeasuredWidth());
            GifViewUtil.setTranslationY(mContent, 0.f);
            // The pivot is at half the height, using integer division, so the vertical shrink
            // stays centred.
            GifViewUtil.setPivotY(mContent, (float) (mContent.getMeasuredHeight() / 2));
            mContent.invalidate();
            GifViewUtil.setScaleX(mContent, offset);
            GifViewUtil.setScaleY(mContent, offset);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // Each opening retries the count fetch, which does nothing while isLoaded is true, and
            // records an analytics event.
            this.fragment.fetchMainMeInfo();
            EventTracker.trackEvent(this.fragment.context, "Into_Sidebar");
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }
    }
}
