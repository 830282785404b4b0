/*
 * Hosts the three-tab main screen shown while LoginManager reports no login result, where most
 * actions other than switching tabs open VisitorLoginActivity. A tab click goes through switchTab:
 * selectTab first restyles the tab bar and rebuilds the header for that tab, then showFragment
 * swaps the visible fragment by tag. The fields currentTab, topicType, titleView and
 * currentFragment carry state between these calls and the header and popup callbacks. The group
 * tab (position 2) is the default and is the only tab that shows the animated add-topic button in
 * place of the group tab view.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

import com.bumptech.glide.Glide;
import com.solbedor.xgs.R;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.fragment.FragmentFactory;
import com.solbedor.xgs.util.ClickCounter;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.GifViewUtil;
import com.solbedor.xgs.util.MultiClickListener;
import com.solbedor.xgs.widget.ClickListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class VisitorMainActivity extends BaseActivity {
    @Bind(R.id.addTopicView)
    GifImageView addTopicView;
    @Bind(R.id.main_menu_ll_group)
    View gsView;
    GifDrawable gifDrawable;
    /**
     * Title of the most recent message or group header; the popup callbacks retitle whatever view
     * this points to when they are tapped.
     */
    TextView titleView;
    private View leftHeaderView;
    /**
     * Tabs in position order: index i-1 holds the tab for position i, so msg is 1, group is 2 and
     * find is 3, matching what onTabClick passes. selectedIcons and normalIcons must keep the same
     * order.
     */
    private int[] tabIds = {R.id.main_menu_ll_msg, R.id.main_menu_ll_group, R.id.main_menu_ll_find};
    private int[] selectedIcons = {R.drawable.nd_main_menu_msg_selected,
            R.drawable.icon_toolbar_group_press, R.drawable.icon_toolbar_find_light};
    private int[] normalIcons = {R.drawable.nd_main_menu_msg, R.drawable.icon_toolbar_group,
            R.drawable.icon_toolbar_find_normal};
    /**
     * Starts at 2 so that onGroupRefresh matches the default group tab; selectTab overwrites it on
     * every switch.
     */
    private int currentTab = 2;
    /**
     * Fragment last shown by showFragment; the next transaction that shows a different fragment
     * hides this one.
     */
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    /**
     * Feed type behind the group title and popup selection, either 1 or 2; any other value leaves
     * the title text and popup selection untouched.
     */
    int topicType = 1;

    /**
     * Maps each tab view id to its position and fragment tag; any other id is ignored.
     */
    @OnClick({R.id.main_menu_ll_msg, R.id.main_menu_ll_group, R.id.main_menu_ll_find})
    public void onTabClick(View view) {
        switch (view.getId()) {
            case R.id.main_menu_ll_msg:
                switchTab(1, "visitor_msg");
                break;
            case R.id.main_menu_ll_group:
                switchTab(2, "visitor_gs");
                break;
            case R.id.main_menu_ll_find:
                switchTab(3, "visitor_find");
                break;
            default:

                break;
        }
    }

    /**
     * Order matters: selectTab records the position and rebuilds the header before the fragment
     * transaction is queued.
     */
    private void switchTab(int position, String visitorMsg) {
        selectTab(position);
        showFragment(visitorMsg);
    }

    private void setupLeftHeader() {
        leftHeaderView = LayoutInflater.from(this).inflate(R.layout.mainfragment_header_left, null);
        this.mHeaderLayout.clearLeftView();
        this.mHeaderLayout.setLeftView(this.leftHeaderView, new ClickListener() {
            @Override
            public void onClick(View view) {
                gotoLogin();
            }
        });
    }

    private void setupMsgHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.mainfragment_header_title, null);
        titleView = (TextView) view.findViewById(R.id.header_mid_title);
        titleView.setText("消息");
        this.mHeaderLayout.setMiddleView(view, null);
        this.mHeaderLayout.refresh();
    }

    private void setupGroupHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.mainfragment_header_title, null);
        titleView = (TextView) view.findViewById(R.id.header_mid_title);
        // Shows the down arrow that marks the group title as tappable for the selection popup.
        view.findViewById(R.id.downIV).setVisibility(View.VISIBLE);
        updateTitle(titleView, topicType);
        this.mHeaderLayout.setMiddleView(view, new ClickListener() {
            @Override
            public void onClick(View view) {
                showGroupSelectPopup(view);
            }
        });
        this.mHeaderLayout.refresh();
    }

    private void updateTitle(TextView textView, int type) {
        if (type == 1) {
            textView.setText("社友说");
        } else if (type == 2) {
            textView.setText("圈友说");
        }
    }

    /**
     * Builds a focusable popup with the two feed choices, marks the current topicType as selected,
     * and dismisses itself on either choice.
     */
    private void showGroupSelectPopup(View view1) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.mainfragment_header_title_gs_select, null);
        final TextView gsTopicTv = (TextView) contentView.findViewById(R.id.gsTopicTv);
        final TextView quanziTopicTv = (TextView) contentView.findViewById(R.id.quanziTopicTv);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (topicType == 1) {
            gsTopicTv.setSelected(true);
            quanziTopicTv.setSelected(false);
        } else if (topicType == 2) {
            gsTopicTv.setSelected(false);
            quanziTopicTv.setSelected(true);
        }
        //设置点击监听
        gsTopicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onTopicTypeChanged has to run before topicType is assigned, because it compares
                // against the old value; with topicType already 1, tapping here only dismisses the
                // popup and retitles.
                onTopicTypeChanged(1);
                topicType = 1;
                popupWindow.dismiss();
                updateTitle(titleView, topicType);
            }
        });
        quanziTopicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with topicType 1, tapping here calls onTopicTypeChanged(2), which sees
                // 2 != 1 and opens login; topicType then becomes 2 and the title updates anyway.
                onTopicTypeChanged(2);
                topicType = 2;
                popupWindow.dismiss();
                updateTitle(titleView, topicType);
            }
        });
        // 设置popwindow其他属性
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // On older platform versions a PopupWindow needs a background drawable before outside
        // touches can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置好参数之后再show
        popupWindow.showAtLocation(view1, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, view1.getBottom() + DensityUtil.dpToPx(this, 30.0F));
    }


    /**
     * Only a switch to a different type asks for login; choosing the current type again does
     * nothing here.
     */
    private void onTopicTypeChanged(int type) {
        if (type != topicType) {
            gotoLogin();
        }
    }

    private void setupFindHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.mainfragment_header_title, null);
        // This is a local variable, so the titleView field keeps pointing at the previous header's
        // title while the find tab is shown.
        TextView titleView = (TextView) view.findViewById(R.id.header_mid_title);
        titleView.setText("发现");
        this.mHeaderLayout.setMiddleView(view, null);
        this.mHeaderLayout.refresh();
    }

    @OnClick(R.id.addTopicView)
    public void onClickAddTopic() {
        gotoLogin();
    }

    protected void gotoLogin() {
        startActivity(new Intent(activity, VisitorLoginActivity.class));
    }

    /**
     * Decodes the post GIF; on IOException the button falls back to the static icon_post
     * background and gifDrawable keeps its previous value.
     */
    private void loadGifDrawable() {
        try {
            gifDrawable = new GifDrawable(getResources(), R.drawable.post_gif);
            GifViewUtil.setGifDrawable(this.addTopicView, gifDrawable);
        } catch (IOException e) {
            addTopicView.setBackgroundResource(R.drawable.icon_post);
        }
    }


    private void showTopicButton(boolean animate) {
        addTopicView.setVisibility(View.VISIBLE);
        // While the group tab is selected, the add-topic button takes the place of the group tab
        // view.
        gsView.setVisibility(View.GONE);
        if (animate) {
            startGif();
        }
    }

    private void startGif() {
        // A missing or recycled drawable is decoded again, because releaseGif recycles it whenever
        // another tab is chosen.
        if (gifDrawable == null || gifDrawable.isRecycled()) {
            loadGifDrawable();
        }
        if (gifDrawable != null && (!gifDrawable.isVisible() || !gifDrawable.isRunning())) {
            // Acts only when the drawable is hidden or stopped, and asks it to become visible with
            // restart set.
            gifDrawable.setVisible(true, true);
        }
    }

    /**
     * Recycling frees the decoded frames, and the field is nulled so that startGif decodes a fresh
     * copy.
     */
    private void releaseGif() {
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }

    private void showGroupView(boolean animate) {
        // Used for the msg and find tabs: the group tab view comes back, and the add-topic button
        // is hidden and its GIF released.
        gsView.setVisibility(View.VISIBLE);
        addTopicView.setVisibility(View.GONE);
        releaseGif();
    }

    /**
     * The superclass is not called, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    /**
     * Hides currentFragment and shows the fragment for this tag, in one of three ways: create it
     * through FragmentFactory and add it, add again an instance that was found but is not added,
     * or only hide and show an added one. If it is already currentFragment, nothing happens.
     */
    public void showFragment(String tag) {
        // Fetched lazily in case this runs before initFragmentManager.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // 通过tag来获取fragment
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = FragmentFactory.create(tag);
            if (fragment == null) {
                // An unknown tag fails with an exception instead of leaving the tab blank.
                throw new NullPointerException("you should create a new Fragment by Tag" + tag);
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.main_fragment, fragment, tag);
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }
            fragmentTransaction.show(fragment);
            fragmentTransaction.commit();
            currentFragment = fragment;
        } else if (currentFragment != fragment) {
            if (!fragment.isAdded()) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.main_fragment, fragment, tag);
                if (currentFragment != null) {
                    fragmentTransaction.hide(currentFragment);
                }
                fragmentTransaction.show(fragment).commit();
                currentFragment = fragment;
            } else {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (currentFragment != null) {
                    fragmentTransaction.hide(currentFragment);
                }
                fragmentTransaction.show(fragment);
                fragmentTransaction.commit();
                currentFragment = fragment;
            }
        }
    }

    /**
     * Posts BusEvent 22 only while the group tab is current; on the other tabs the header gesture
     * has no effect.
     */
    final void onGroupRefresh() {
        if (currentTab == 2) {
            //正在显示圈子界面
            EventBusHelper.post(new BusEvent(22));
        }
    }

    /**
     * i runs from 1 to tabIds.length and the arrays are read at i-1; for position 2, the group tab
     * (index 1) gets its selected icon and colour, and the other two get normal ones. Each tab
     * layout needs an ImageView as child 0 and a TextView as child 1, or the casts throw
     * ClassCastException.
     */
    private void selectTab(int position) {
        currentTab = position;
        int length = tabIds.length;
        final int k = 1;
        for (int i = k; i < length + 1; i++) {
            LinearLayout tabView = (LinearLayout) this.findViewById(this.tabIds[i - k]);
            ImageView imgView = (ImageView) tabView.getChildAt(0);
            TextView textView = (TextView) tabView.getChildAt(1);
            if (i == position) {
                imgView.setImageResource(this.selectedIcons[i - k]);
                textView.setTextColor(getResources().getColor(R.color.menu_title_selected));
            } else {
                imgView.setImageResource(this.normalIcons[i - k]);
                textView.setTextColor(getResources().getColor(R.color.menu_title_normal));
            }
        }
        // Rebuilds the middle header on each switch; a position outside 1 to 3 leaves the previous
        // header in place.
        switch (position) {
            case 1:
                setupMsgHeader();
                break;
            case 2:
                setupGroupHeader();
                break;
            case 3:
                setupFindHeader();
                break;
        }
        // Position 2 shows and animates the add-topic button; any other position brings back the
        // group tab view.
        if (position == 2) {
            showTopicButton(true);
        } else {
            showGroupView(false);
        }
    }


    private void initAnalytics() {
        // Sets the analytics session continuation to 1000 * 60 * 2 = 120000 ms (two minutes), tags
        // the profile with LoginManager.getUserId, and turns off automatic activity duration
        // tracking.
        MobclickAgent.setSessionContinueMillis(1000 * 60 * 2);
        MobclickAgent.onProfileSignIn(LoginManager.getUserId());
        MobclickAgent.openActivityDurationTrack(false);
    }


    private void initTitleBarHelper() {
        // A ClickCounter on the header, built with argument 2, drives onGroupRefresh through its
        // MultiClickListener; the counter is not kept in a field here.
        ClickCounter counter = new ClickCounter(this.mHeaderLayout, 2);
        counter.setListener(new MultiClickListener() {
            @Override
            public void onMultiClick() {
                VisitorMainActivity.this.onGroupRefresh();
            }
        });
    }

    private void initFragmentManager() {
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Other activities are finished before this one is set up. ensureHeader must come before the
     * header setup that uses mHeaderLayout, and switchToDefaultTab runs last, once the header
     * helpers and fragment manager exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppContext.getInstance().finishAllActivities();
        super.onCreate(savedInstanceState);
        ensureHeader();
        initFragmentManager();
        setupLeftHeader();
        initTitleBarHelper();
        initAnalytics();
        switchToDefaultTab();
    }

    private void switchToDefaultTab() {
        switchTab(2, "visitor_gs");
    }

    @Override
    public void setupListeners() {
        EventBusHelper.register(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Once LoginManager has a login result, this screen closes with no transition animation;
     * otherwise it sets AppContext.debugEnabled and passes itself to AppContext.finishActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (LoginManager.getLoginResult() != null) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            AppContext.getInstance().debugEnabled = true;
            AppContext.getInstance().finishActivity(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        AppContext.getInstance().debugEnabled = false;
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        Glide.get((Context) this).clearMemory();
    }

    @Override
    public int getLayoutId() {
        return R.layout.visitor_main_layout;
    }
}
