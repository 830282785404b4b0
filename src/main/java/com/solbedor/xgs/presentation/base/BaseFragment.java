/*
 * Base class for the app's fragments that inflates and binds getLayoutId, calls the initData and
 * initView hooks, and reports page start and end to MobclickAgent. Top-level fragments are
 * retained across configuration changes, and onAttach stores the context and an inflater for
 * subclasses. onVisible fires when the view is created while the visible hint is set, and also
 * when the hint turns on for a fragment that is already visible. onDestroy unregisters from the
 * event bus, unbinds views, closes any loading dialog and hands the fragment to AppContext's leak
 * watcher.
 */
package com.solbedor.xgs.presentation.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.widget.HeaderLayout;
import com.solbedor.xgs.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
    public boolean isLoaded;
    public boolean isPrepared;
    public Context context;
    public LayoutInflater layoutInflater;
    @Nullable
    @Bind(R.id.common_actionbar)
    public HeaderLayout mHeaderLayout;
    private LoadingDialog loadingDialog;

    public void onVisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false until the view is attached, so a hint set before view creation is
        // handled in onViewCreated instead.
        if (isVisible() && isVisibleToUser) onVisible();
        super.setUserVisibleHint(isVisibleToUser);
    }

    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only fragments with no parent are retained, since the platform rejects retaining nested
        // fragments.
        if (!getRetainInstance() && getParentFragment() == null) {
            setRetainInstance(true);
        }
        initData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Both overloads store the context, since older platform versions call only the Activity form.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (getLayoutId() != 0) {
            view = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, view);
        } else {
            // With layout id 0, the default Fragment view (null) is returned, so onViewCreated and
            // initView are never reached.
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing replay pause/stop and start/resume, so MobclickAgent page tracking
        // ends and restarts along with visibility.
        if (hidden) {
            onPause();
            onStop();
        } else {
            onStart();
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    public abstract void initView();

    public void initData() {
    }

    public abstract int getLayoutId();

    public void onEventMainThread(NotifyInfo notifyInfo) {
    }

    public void unregisterEventBus() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        ButterKnife.unbind(this);
        dismissLoading();
        super.onDestroy();
        // Runs after super.onDestroy and passes the host activity, so watchObject can reach the
        // application's RefWatcher.
        AppContext.watchObject(this, getActivity());
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    public void showLoading(Context context, String message) {
        loadingDialog = LoadingDialog.show(context, message, true, null);
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


}
