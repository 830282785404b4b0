/*
 * Base class for the app's screens that fixes the order of setup and teardown and wraps the shared
 * header, loading dialog and analytics calls. onCreate locks portrait and drops the title bar
 * before the platform's own onCreate, then records the screen in AppContext's activity list. It
 * inflates getLayoutId, binds views, optionally registers on the event bus and colors the status
 * bar, and then runs the setupViews, setupListeners and initView hooks. Every header helper first
 * locates the header through ensureHeader. finish removes the screen from the list and reopens the
 * main screen when the list becomes empty for a logged-in user. onDestroy unregisters from the bus
 * and frees view and image memory.
 */
package com.solbedor.xgs.presentation.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.solbedor.xgs.R;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.AppMonitor;
import com.solbedor.xgs.domain.manager.AppStats;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.fragment.MainFragmentActivity;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.HeaderLayout;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.LoadingDialog;
import com.solbedor.xgs.widget.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

@SuppressLint("NewApi")
public abstract class BaseActivity extends SwipeBackActivity {

    public Activity activity;
    /**
     * Optional binding: a layout without R.id.common_actionbar leaves this null instead of
     * failing.
     */
    @Nullable
    @Bind(R.id.common_actionbar)
    public HeaderLayout mHeaderLayout;
    public View contentView;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation and requestWindowFeature come before super.onCreate and setContentView,
        // since a window feature must be requested before content is added.
        setPortrait();
        registerActivity();
        super.onCreate(savedInstanceState);
        inflateLayout();
        if (isEventBusEnabled()) registerEventBus();
        setStatusBarColor(R.color.status_color);
        setupViews();
        setupListeners();
        initView();
    }

    /**
     * 初始化控件
     */
    public void setupViews() {
    }


    /**
     * 加载布局
     */
    public void inflateLayout() {
        // A zero layout id skips inflation and binding and leaves contentView null, so
        // setStatusBarColor and setStatusBarFit later do nothing.
        if (getLayoutId() != 0) {
            contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
            setContentView(contentView);
            ButterKnife.bind(this);
        }
    }

    /**
     * 传0或没有header时，不给header着色，改为让内容布局适配系统窗口
     */
    @SuppressLint("NewApi")
    public void setStatusBarColor(int id) {
        // Applies only on API 19 and up, and only when a layout was inflated, where the status bar
        // is made translucent. Example: onCreate passes R.color.status_color, so a screen with a
        // header gets a tinted header, while a screen without one has its content fitted instead.
        if (contentView != null && android.os.Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (id != 0 && mHeaderLayout != null) {
                mHeaderLayout.setStatusColor(id);
                mHeaderLayout.setFitsSystemWindows(false);
            } else {
                setStatusBarFit();
            }
        }
    }

    public void setStatusBarFit() {
        if (contentView != null) {
            contentView.setFitsSystemWindows(true);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    public void registerActivity() {
        activity = this;
        // Adds the screen to the list that finish later removes it from and that startMainIfEmpty
        // checks.
        AppContext.getInstance().addActivity(this);
    }

    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setHeaderTitle(String title) {
        ensureHeader();
        mHeaderLayout.setDefaultTitle(title);
    }

    public void ensureHeader() {
        // The bound header may be absent, so this retries a direct lookup. The helpers below use
        // the header right afterwards, so the current layout must contain R.id.common_actionbar.
        if (mHeaderLayout == null) mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
    }

    public void setBackButton() {
        ensureHeader();
        mHeaderLayout.addBackItem(R.layout.back_layout, "", new BackClickListener(BaseActivity.this));
    }

    public void setBackAction(ClickListener listener) {
        ensureHeader();
        mHeaderLayout.addBackItem(R.layout.back_layout, "", listener);
    }

    public void setCustomAction(View v, ClickListener listener) {
        ensureHeader();
        mHeaderLayout.setRightView(v, listener);
    }


    public void setBackTitle(String title) {
        ensureHeader();
        mHeaderLayout.addBackItem(R.layout.back_layout, title, new BackClickListener(BaseActivity.this));
    }

    public void addCustonBackViewItem(View view) {
        ensureHeader();
        mHeaderLayout.setLeftView(view, new BackClickListener(BaseActivity.this));
    }

    public void setActionItem(int resid, ClickListener listener) {
        ensureHeader();
        mHeaderLayout.addActionItem(resid, listener);
    }

    public void showNetworkError() {
        ToastUtil.show(activity, "网络异常");
    }

    public void showToast(String msg) {
        ToastUtil.show(activity, msg);
    }

    public abstract int getLayoutId();

    /**
     * Sets the screen up once its layout is bound; screens that set themselves up in their own
     * onCreate leave it empty.
     */
    public void initView() {
    }

    /**
     * Whether the screen's header has a back item. Screens that have one add it themselves
     * (setBackButton, setBackAction, setBackTitle) and say so here.
     */
    public boolean hasBackButton() {
        return false;
    }

    /**
     * A screen that returns true is registered with the event bus when it is created (before its
     * views are set up) and, like every screen, unregistered when it is destroyed.
     */
    public boolean isEventBusEnabled() {
        return false;
    }

    /**
     * What the header's back item (BackClickListener) does: close the screen, unless a screen
     * overrides it.
     */
    public void onBackClick() {
        finish();
    }

    public void setupListeners() {
    }

    public void unregisterEventBus() {
        EventBusHelper.unregister(this);
    }

    public void onEventMainThread(NotifyInfo notifyInfo) throws JSONException {
    }

    public void onEventHook() {
    }


    public void removeFromStack() {
        AppContext.getInstance().removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Runs for every screen, whether or not isEventBusEnabled registered it; onEventHook then
        // runs as a subclass hook before the platform teardown.
        unregisterEventBus();
        onEventHook();
        super.onDestroy();
        // Runs after super.onDestroy: clears Glide's memory cache and drops the header and content
        // view references.
        releaseResources();
    }

    @Override
    public void finish() {
        // Removed before super.finish so the size check in startMainIfEmpty already excludes this
        // screen.
        removeFromStack();
        dismissLoading();
        super.finish();
        startMainIfEmpty();
    }

    public void startMainIfEmpty() {
        // Example: closing the only listed screen while LoginManager holds a login result leaves
        // the size at 0 and opens MainFragmentActivity; with no login result, nothing is started.
        if (AppContext.getInstance().activities.size() == 0 && LoginManager.getLoginResult() != null) {
            startActivity(new Intent(activity, MainFragmentActivity.class));
        }
    }

    /**
     * Same as finish, but it never reopens the main screen. overridePendingTransition follows
     * super.finish so the in and out animations replace the default ones for this close.
     */
    public void finishWithTransition(int in, int out) {
        removeFromStack();
        dismissLoading();
        super.finish();
        overridePendingTransition(in, out);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume and pause is reported to JPush, to MobclickAgent (using the class's simple
        // name as the page name) and to AppMonitor; AppStats is told only on resume.
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);

        AppStats.onResume();
        AppMonitor.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        AppMonitor.onActivityPaused(this);
    }

    public void registerEventBus() {
        EventBusHelper.register(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // AppMonitor sees every touch first, then normal dispatch runs and its result is returned
        // unchanged.
        AppMonitor.onTouch(this, event);
        return super.dispatchTouchEvent(event);
    }


    /**
     * Each show method overwrites loadingDialog, the single reference that dismissLoading and
     * finish close. Cancelable is true except in the three-argument form, which takes it as a
     * parameter.
     */
    public void showLoading(Context context, String message) {
        loadingDialog = LoadingDialog.show(context, message, true, null);
    }

    public void showLoading(Context context) {
        loadingDialog = LoadingDialog.show(context, null, true, null);
    }

    public void showDefaultLoading() {
        loadingDialog = LoadingDialog.show(activity, null, true, null);
    }

    public void showLoading(Context context, String message, boolean cancelable) {
        loadingDialog = LoadingDialog.show(context, message, cancelable, null);
    }

    public void showCancelableLoading(Context context, String message, DialogInterface.OnCancelListener onCancelListener) {
        loadingDialog = LoadingDialog.show(context, message, true, onCancelListener);
    }

    public void dismissLoading() {
        // Only a dialog that is showing gets dismissed, and only then is the reference cleared.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void releaseResources() {
        Glide.get((Context) this).clearMemory();
        mHeaderLayout = null;
        contentView = null;
    }
}
