package com.solbedor.xgs.presentation.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.db.entity.UnReadMessage;
import com.solbedor.xgs.data.db.entity.User;
import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.AppStats;
import com.solbedor.xgs.domain.manager.AppUpdater;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.FriendManager;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.manager.JobQueueHelper;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.domain.manager.UpdateManager;
import com.solbedor.xgs.domain.jobs.CMDMessageAckJob;
import com.solbedor.xgs.domain.jobs.UploadLbsJob;
import com.solbedor.xgs.domain.jobs.UploadPhoneInfoJob;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.module.im.ui.ChatAllHistoryFragment;
import com.solbedor.xgs.presentation.module.im.ui.NewFriendsActivity;
import com.solbedor.xgs.presentation.ui.OpenLocationActivity;
import com.solbedor.xgs.presentation.ui.PublishPostsActivity;
import com.solbedor.xgs.util.AppUpdateHelper;
import com.solbedor.xgs.util.ClickCounter;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.GifViewUtil;
import com.solbedor.xgs.util.PrefUtil;
import com.solbedor.xgs.util.ScreenUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.BadgeView;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.ConfirmDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 程序的主界面
 */
public class MainFragmentActivity extends BaseActivity {
    //底部菜单icon id
    private int[] menuIds = {R.id.main_menu_ll_msg, R.id.main_menu_ll_group, R.id.main_menu_ll_find};
    //选中后icon
    private int[] selectedIcons = {R.drawable.nd_main_menu_msg_selected, R.drawable.icon_toolbar_group_press, R.drawable.icon_toolbar_find_light};
    //正常icon
    private int[] normalIcons = {R.drawable.nd_main_menu_msg, R.drawable.icon_toolbar_group, R.drawable.icon_toolbar_find_normal};
    //当前选中菜单项
    private int selectedTab = 2;

    /**
     * 主题类型 1:社友 2:圈友
     */
    int topicType = 1;
    @Bind(R.id.addTopicView)
    GifImageView addTopicView;
    @Bind(R.id.main_menu_ll_group)
    View gsView;
    GifDrawable addTopicDrawable;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    NavigationDrawerFragment drawerFragment;
    private View headerLeftView;
    private EMMessageListener messageListener;
    private FragmentManager fragmentManager;
    TextView midTitle;
    private BadgeView msgBadge;
    private BadgeView msgSubBadge;
    private BadgeView findBadge;
    private Fragment currentFragment;


    @OnClick({R.id.main_menu_ll_msg, R.id.main_menu_ll_group, R.id.main_menu_ll_find})
    public void onTabClick(View view) {
        switch (view.getId()) {
            case R.id.main_menu_ll_msg:
                switchTab(1, "msg");
                EventTracker.trackEvent(activity, "Into_Msg");
                // Tab indices are 1-based and must match the order of menuIds: 1 is msg, 2 is
                // group, 3 is find. The tag must be one that FragmentFactory.create can build.
                break;
            case R.id.main_menu_ll_group:
                switchTab(2, "gs");
                EventTracker.trackEvent(activity, "Into_Community");
                break;
            case R.id.main_menu_ll_find:
                switchTab(3, "find");
                EventTracker.trackEvent(activity, "Into_Find");
                break;
        }
    }

    /**
     * The tab state is updated before the fragment is shown. That way selectedTab already holds
     * the new index when the new fragment's callbacks run.
     */
    private void switchTab(int selectIndex, String tag) {
        updateTabState(selectIndex);
        showFragment(tag);
    }

    private void initLeftHeader() {
        headerLeftView = LayoutInflater.from(this).inflate(R.layout.mainfragment_header_left, null);
        ImageView header = (ImageView) headerLeftView.findViewById(R.id.headIv);
        loadHeadImage(header, LoginManager.getUhead());
        assert mHeaderLayout != null;
        mHeaderLayout.clearLeftView();
        mHeaderLayout.setLeftView(headerLeftView, new ClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(activity, "SmallHead_Into_Sidebar");
                drawerFragment.openDrawer();
            }
        });
    }

    private void loadHeadImage(ImageView headImg, String uhead) {
        ImageLoader2.displayThumbnail(activity, uhead, headImg);
    }

    private void initMsgHeader() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.mainfragment_header_title, null);
        midTitle = (TextView) titleView.findViewById(R.id.header_mid_title);
        midTitle.setText("消息");
        assert mHeaderLayout != null;
        mHeaderLayout.setMiddleView(titleView, null);
        mHeaderLayout.refresh();
    }

    private void initGsHeader() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.mainfragment_header_title, null);
        midTitle = (TextView) titleView.findViewById(R.id.header_mid_title);
        titleView.findViewById(R.id.downIV).setVisibility(View.VISIBLE);
        setTitleByType(midTitle, topicType);
        assert mHeaderLayout != null;
        mHeaderLayout.setMiddleView(titleView, new ClickListener() {
            @Override
            public void onClick(View v) {
                TextView titleTextView = (TextView) v.findViewById(R.id.header_mid_title);
                showTopicPopup(titleTextView);
            }
        });
        mHeaderLayout.refresh();
    }

    private void setTitleByType(TextView midTitle, int type) {
        if (type == 1) {
            midTitle.setText("社友说");
        } else if (type == 2) {
            midTitle.setText("圈友说");
        }
    }

    private void showTopicPopup(View anchor) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.mainfragment_header_title_gs_select, null);
        TextView gsTv = (TextView) popupView.findViewById(R.id.gsTopicTv);
        TextView myTopicTv = (TextView) popupView.findViewById(R.id.quanziTopicTv);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (topicType == 1) {
            gsTv.setSelected(true);
            myTopicTv.setSelected(false);
        } else if (topicType == 2) {
            gsTv.setSelected(false);
            myTopicTv.setSelected(true);
        }
        gsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keep this call before the assignment, or the change check sees no difference and
                // no event is posted.
                notifyTopicTypeChanged(1);
                topicType = 1;
                setTitleByType(midTitle, topicType);
                popupWindow.dismiss();
            }
        });
        myTopicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyTopicTypeChanged(2);
                topicType = 2;
                setTitleByType(midTitle, topicType);
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Some platform versions only dismiss the popup on an outside touch when a background
        // drawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int yDp = 30;
        // The popup sits 30dp below the anchor's bottom edge, centred at the top of the window.
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER, 0, anchor.getBottom() + DensityUtil.dp2px(this, yDp));
    }

    /**
     * The event is posted only when the type actually changes. This is why the callers call it
     * before they assign topicType. Type 2 posts code 21 and any other type posts code 20.
     */
    private void notifyTopicTypeChanged(int type) {
        if (type != topicType) {
            BusEvent event = new BusEvent();
            event.code = type == 2 ? 21 : 20;
            EventBusHelper.post(event);
        }
    }

    private void initFindHeader() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.mainfragment_header_title, null);
        ((TextView) titleView.findViewById(R.id.header_mid_title)).setText("发现");
        mHeaderLayout.setMiddleView(titleView, null);
        mHeaderLayout.refresh();
    }

    @OnClick(R.id.addTopicView)
    public void onClickAddTopic() {
        EventTracker.trackEvent(activity, "Community_Into_PostThread");
        Intent intent = new Intent();
        intent.setClass(activity, PublishPostsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.bottom_in, R.anim.staty);
    }

    private void loadAddTopicGif() {
        try {
            addTopicDrawable = new GifDrawable(getResources(), R.drawable.post_gif);
            GifViewUtil.setGif(addTopicView, addTopicDrawable);
        } catch (IOException e) {
            addTopicView.setBackgroundResource(R.drawable.icon_post);
        }
    }

    private void showAddTopicButton(boolean isSwitchTab) {
        addTopicView.setVisibility(View.VISIBLE);
        gsView.setVisibility(View.GONE);
        if (isSwitchTab) {
            startGifAnimation();
        }
    }

    private void startGifAnimation() {
        // The drawable is reloaded if showGsButton recycled it. If loading fails it stays null and
        // the static icon is used.
        if (addTopicDrawable == null || addTopicDrawable.isRecycled()) {
            loadAddTopicGif();
        }
        if (addTopicDrawable != null && (!addTopicDrawable.isVisible() || !addTopicDrawable.isRunning())) {
            addTopicDrawable.setVisible(true, true);
        }
    }

    private void recycleGif() {
        // The field is nulled after recycle, so the next startGifAnimation loads a fresh drawable.
        if (addTopicDrawable != null && !addTopicDrawable.isRecycled()) {
            addTopicDrawable.recycle();
            addTopicDrawable = null;
        }
    }

    private void showGsButton(boolean isSwitchTab) {
        gsView.setVisibility(View.VISIBLE);
        addTopicView.setVisibility(View.GONE);
        recycleGif();
    }


    /**
     * No state is saved, so the fragments are not restored when the activity is recreated. After
     * recreation showFragment creates them fresh from their tags.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // deliberately skips super so no state is saved
    }

    public void showFragment(String tag) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // Fragments are looked up by tag and reused, so each tab keeps a single instance. The
        // other tabs are hidden rather than removed, which keeps their state.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            Fragment targetFragment = FragmentFactory.create(tag);
            if (targetFragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.main_fragment, targetFragment, tag);
                // On the first call currentFragment is null, so there is nothing to hide.
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                transaction.show(targetFragment);
                transaction.commit();
                currentFragment = targetFragment;
            } else {
                // An unknown tag fails here at once instead of leaving the container empty.
                throw new NullPointerException("you should create a new Fragment by Tag" + tag);
            }
        } else {
            // Tapping the tab that is already showing does nothing.
            if (currentFragment != fragment) {
                // This case covers a fragment the manager still knows by tag but that is no longer
                // attached. It is re-added into main_fragment before it is shown.
                if (!fragment.isAdded()) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.main_fragment, fragment, tag);
                    if (currentFragment != null) {
                        transaction.hide(currentFragment);
                    }
                    transaction.show(fragment).commit();
                    currentFragment = fragment;
                } else {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if (currentFragment != null) {
                        transaction.hide(currentFragment);
                    }
                    transaction.show(fragment);
                    transaction.commit();
                    currentFragment = fragment;
                }
            }
        }
    }

    final void notifyPostRefresh() {
        // The posts refresh event (22) is sent only while the group tab is selected.
        if (selectedTab == 2) {
            EventBusHelper.post(new BusEvent(22));
        }
    }

    /**
     * 当点击底部菜单时，需要改变底部菜单的外观
     */
    private void updateTabState(int selectIndex) {
        // 保存当前选择项
        selectedTab = selectIndex;
        LinearLayout child = null;
        ImageView icon = null;
        TextView text = null;
        int N = menuIds.length;
        // i runs from 1 to N so that it matches the 1-based selectIndex. Index i - 1 is used for
        // the three arrays, so all three must have the same length and order.
        for (int i = 1; i < N + 1; i++) {
            child = (LinearLayout) findViewById(menuIds[i - 1]);
            // Each menu item layout must have the icon as child 0 and the label as child 1.
            icon = (ImageView) child.getChildAt(0);
            text = (TextView) child.getChildAt(1);
            if (i == selectIndex) {
                icon.setImageResource(selectedIcons[i - 1]);
                text.setTextColor(getResources().getColor(R.color.menu_title_selected));
            } else {
                icon.setImageResource(normalIcons[i - 1]);
                text.setTextColor(getResources().getColor(R.color.menu_title_normal));
            }
        }
        switch (selectIndex) {
            case 1:
                initMsgHeader();
                break;
            case 2:
                initGsHeader();
                break;
            case 3:
                initFindHeader();
                break;
        }
        // Only the group tab shows the animated post button in place of the group icon. Every
        // other tab recycles the GIF to release its memory.
        if (selectIndex == 2) {
            showAddTopicButton(true);
        } else {
            showGsButton(false);
        }
    }

    private void setupRefresh() {
        // ClickCounter is set up with the value 2 and the handler acts only when n is even. Only
        // the msg and group tabs refresh; the find tab has no case here.
        new ClickCounter(mHeaderLayout, 2).setListener(new ClickCounter.OnClickCountListener() {
            @Override
            public void onClickCount(int n) {
                if (n % 2 == 0) {
                    switch (selectedTab) {
                        case 1:
                            refreshUnreadInFragments();
                            break;
                        case 2:
                            notifyPostRefresh();
                            break;
                    }
                }
            }
        });
    }

    /**
     * If the intent carries an "isMsg" extra of any value, the msg tab opens and the drawer
     * closes. Otherwise the group tab is reloaded only when it is the selected tab, which is the
     * default of 2.
     */
    private void handleIntentTab() {
        if (getIntent().getStringExtra("isMsg") != null) {
            drawerFragment.closeDrawer();
            switchTab(1, "msg");
        } else {
            if (selectedTab == 2) {
                switchTab(2, "gs");
            }
        }
    }

    private void initBadges() {
        msgBadge = new BadgeView(this, findViewById(R.id.main_menu_ll_msg));
        msgBadge.setTextSize(12.0F);
        msgBadge.setBadgePosition(2);
        msgBadge.setBadgeMargin(DensityUtil.dp2px(activity, 30), 10);
        msgSubBadge = new BadgeView(this, findViewById(R.id.main_menu_ll_msg));
        msgSubBadge.setTextSize(8.0F);
        msgSubBadge.setBadgePosition(2);
        msgSubBadge.setBadgeMargin(DensityUtil.dp2px(activity, 35), 15);
        findBadge = new BadgeView(this, findViewById(R.id.main_menu_ll_find));
        findBadge.setTextSize(8.0F);
        findBadge.setBadgePosition(2);
        findBadge.setBadgeMargin(DensityUtil.dp2px(activity, 35), 15);
    }

    private void initFragmentManager() {
        fragmentManager = getSupportFragmentManager();
    }

    Handler handler = new Handler();

    private void schedulePeriodicTask() {
        if (UpdateManager.shouldCheckUpdate()) {
            // The update check runs two minutes after launch (2 * 60 * 1000 = 120000 ms).
            // releaseResources removes pending callbacks so it cannot fire after teardown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UpdateManager.getInstance(activity).checkUpdate();
                }
            }, 2 * 60 * 1000);
        }
    }

    private void submitStartupJobs() {
        JobQueueHelper.addJob(new UploadLbsJob());
        JobQueueHelper.addJob(new UploadPhoneInfoJob());
    }

    private void loadInitialData() {
        fetchServerData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mainfragment;
    }

    private void initDrawer() {
        // This expects the layout to contain a NavigationDrawerFragment with id navigation_drawer.
        // If it is missing, setUp throws a NullPointerException.
        drawerFragment = (NavigationDrawerFragment) fragmentManager.findFragmentById(R.id.navigation_drawer);
        drawerFragment.setUp(R.id.navigation_drawer, drawerLayout, headerLeftView);
    }

    private boolean isPreRegister() {
        return getIntent().getBooleanExtra("isPreRegister", false);
    }

    /**
     * The approval dialog cannot be dismissed, so the startup redirects run only after its button
     * is pressed.
     */
    private void checkPreRegisterDialog() {
        if (isPreRegister()) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setCancelable(false);
            dialog.setMessage("恭喜你通过审核,可以使用所有功能");
            dialog.setPositiveButton("马上体验", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkStartupRedirects();
                }
            });
            dialog.show();
        } else {
            checkStartupRedirects();
        }
    }

    final void checkStartupRedirects() {
        // The redirects are checked in priority order and at most one screen opens. Location
        // settings come first, unless the "OpenGps" preference is already set. Next comes the
        // first-post screen when the user has no topics. Last comes recommended friends when the
        // user has none.
        if (!ScreenUtil.isLocationEnabled() && !PrefUtil.getBoolean(activity, "OpenGps", false)) {
            startActivity(new Intent(activity, OpenLocationActivity.class));
            overridePendingTransition(0, 0);
        } else {
            if (LoginManager.getTopicNum() == 0) {
                Intent intent = new Intent();
                intent.setClass(activity, PublishPostsActivity.class);
                intent.putExtra("isNew", true);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_in, R.anim.staty);
            } else {
                if (LoginManager.getFriendNum() == 0) {
                    showRecommendFriends();
                }
            }
        }
    }

    private void showRecommendFriends() {
        ServerApi.request("http://app.example/api_v2.php/General/UserRecommend/newUserRecommendFriend", new ServerApi.ServerResponseCallback<ArrayList<User>>() {
            @Override
            public void onCompletion(boolean ok, String msg, ArrayList<User> friends) {
                // A null or empty recommendation list opens nothing. The ok flag is ignored.
                if (friends != null && friends.size() > 0) {
                    Intent intent = new Intent(activity, NewFriendsActivity.class);
                    intent.putExtra("isNew", true);
                    intent.putExtra("newFriends", friends);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_in, R.anim.staty);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so that any earlier activities are closed before this
        // one becomes the root.
        AppContext.getInstance().finishAllActivities();
        super.onCreate(savedInstanceState);
        registerEventBus();
        // Order matters here. initDrawer passes headerLeftView to the drawer, so initLeftHeader
        // must run first. initDrawer also uses fragmentManager, so initFragmentManager must run
        // before it. handleIntentTab uses drawerFragment, so it has to come after initDrawer.
        initLeftHeader();
        initFragmentManager();
        initDrawer();
        handleIntentTab();
        // handleIntentTab runs before the badges are created. Nothing on its path touches the
        // badge views.
        initBadges();
        setupRefresh();
        schedulePeriodicTask();
        submitStartupJobs();
        registerMessageListener();
        loadInitialData();
        checkPreRegisterDialog();
    }

    private void registerMessageListener() {
        messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> emMessages) {
                // Message callbacks arrive on a background thread, so UI updates go through
                // runOnUiThread.
                refreshOnUiThread();
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {
                // Each command message is acknowledged through the job queue before it is
                // re-posted as event 48. This callback runs off the UI thread, so the event bus
                // carries it to onEventMainThread.
                int N2 = list.size();
                for (int i = 0; i < N2; i++) {
                    EMMessage message = list.get(i);
                    sendCmdAck(message.getMsgId(), message.getFrom());
                    BusEvent event = new BusEvent(48);
                    event.payload = message;
                    EventBusHelper.post(event);
                }
            }

            @Override
            public void onMessageRead(List<EMMessage> list) {

            }

            @Override
            public void onMessageDelivered(List<EMMessage> list) {

            }

            @Override
            public void onMessageChanged(EMMessage emMessage, Object o) {
            }
        };
        AppStats.addMessageListener(messageListener);
    }

    public void onEventMainThread(BusEvent event) {
        if (event.code == 23) {
            switchTab(2, "gs");
        }
        if (event.code == 31) {
            initLeftHeader();
        }
        if (event.code == 39) {
            refreshOnUiThread();
        }
        if (event.code == 50) {
            ToastUtil.showToast("发帖成功");
        }
        // Event 48's payload must be an EMMessage; the cast fails otherwise.
        if (event.code == 48) {
            handleExtraMessage((EMMessage) event.payload);
        }
        if (event.code == 59) {
            showRecommendFriends();
        }
    }

    private void handleExtraMessage(EMMessage emMessage) {
        try {
            // If any of the four attributes is missing, HyphenateException is thrown and no
            // notification is shown. The notification appears only after the image at key4 has
            // loaded.
            final String nickname = emMessage.getStringAttribute("key1");
            final String messagePre = emMessage.getStringAttribute("key2");
            final String messageAft = emMessage.getStringAttribute("key3");
            String url = emMessage.getStringAttribute("key4");
            Glide.with(activity).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    AppUpdateHelper.showExtraNotification(activity, nickname, messagePre, messageAft, resource);
                }
            });
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    private void sendCmdAck(String msgId, String from) {
        JobQueueHelper.addJob(new CMDMessageAckJob(msgId, from));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed here so AppStats holds no reference to the destroyed activity.
        AppStats.removeMessageListener(messageListener);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // The handler is nulled after its callbacks are removed, so a second call skips this
        // block. The Glide line below still runs every time.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            UpdateManager.getInstance(this).release();
        }
        Glide.get((Context) this).clearMemory();
    }

    @Override
    protected void onResume() {
        // Auto-login is attempted before super.onResume.
        LoginManager.autoLoginIfPossible(activity);
        super.onResume();
        AppUpdater.checkUpdate(activity);
        AppStats.onAppResume();
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        refreshBadges();
        // The activity is removed from AppContext's tracked list on every resume.
        AppContext.getInstance().finishActivity(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open drawer first. Otherwise the task moves to the background instead of
        // finishing this root activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerFragment.isDrawerOpen()) {
                drawerFragment.closeDrawer();
            } else {
                moveTaskToBack(true);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private int getCommentCount() {
        return AppStats.getUnreadMsgCount();
    }

    final synchronized void refreshOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshUnreadInFragments();
                refreshBadges();
            }
        });
    }

    final synchronized void refreshUnreadInFragments() {
        if (selectedTab == 1) {
            ChatAllHistoryFragment msgFragment = (ChatAllHistoryFragment) fragmentManager.findFragmentByTag("msg");
            if (msgFragment != null) {
                msgFragment.refreshUnread();
            }
        }
        if (selectedTab == 3) {
            FindCenterFragment findFragment = (FindCenterFragment) fragmentManager.findFragmentByTag("find");
            if (findFragment != null) {
                findFragment.refreshRedDots();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is called first so that handleIntentTab reads the new extras and not the ones
        // from launch.
        setIntent(intent);
        handleIntentTab();
    }

    public synchronized void refreshBadges() {
        updateMsgBadges();
        updateFindBadge();
    }

    private int getUnreadCount(Long type) {
        UnReadMessage message = LocalDataStore.getUnReadMessage(type);
        // An unread type with no stored row counts as 0.
        return message == null ? 0 : message.getNoReadNum().intValue();
    }

    private void updateMsgBadges() {
        int n1 = getUnreadCount(UnReadMessage.TYPE_LIKE);
        int n2 = getUnreadCount(UnReadMessage.TYPE_TZDT);
        // The main badge counts comments plus likes plus TZDT. For example 120 + 3 + 0 shows
        // "99+". The sub-badge is a dot with no text, shown only when the main count is zero.
        int mainCount = getCommentCount() + n1 + n2;
        int subCount = getUnreadCount(UnReadMessage.TYPE_XHY);
        if (mainCount > 0) {
            String text = mainCount > 99 ? "99+" : mainCount + "";
            msgBadge.setText(text);
            msgBadge.show();
            msgSubBadge.hide();
        } else if (subCount > 0) {
            msgSubBadge.show();
            msgBadge.hide();
        } else {
            msgBadge.hide();
            msgSubBadge.hide();
        }
    }

    private void updateFindBadge() {
        int m1 = getUnreadCount(UnReadMessage.TYPE_HYDT);
        int m2 = getUnreadCount(UnReadMessage.TYPE_ACT);
        int m3 = getUnreadCount(UnReadMessage.TYPE_GSRW);
        int m4 = getUnreadCount(UnReadMessage.TYPE_YLHB);
        // One dot is shown if any of the four categories has unread items.
        if (m1 + m2 + m3 + m4 > 0) {
            findBadge.show();
        } else findBadge.hide();
    }

    private void fetchServerData() {
        FriendManager.fetchFriendList(new FriendManager.OnFetchFriendListener() {
            @Override
            public void onFetchFriendStart() {
            }

            @Override
            public void onFetchFriendSuccess(ArrayList<User> friends) {
            }

            @Override
            public void onFetchFriendFail() {
            }
        });
    }
}
