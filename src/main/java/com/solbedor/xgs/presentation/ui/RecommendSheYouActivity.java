/*
 * Lists recommended users for a new member and lets them send greetings before leaving. The list
 * comes from the "recommendSheYou" intent extra or, when that is absent, from a server request
 * whose reply arrives as a NotifyInfo event with count 65. Either way, the items replace the
 * adapter's contents. The back key is ignored, so onNext is the way out: it greets every id the
 * adapter has collected in rcUserIds and then finishes.
 */
package com.solbedor.xgs.presentation.ui;

import lib.recycler.animation.item.RecyclerItemAnimator;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.RecommendSheYou;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.FriendManager;
import com.solbedor.xgs.presentation.adapter.RecommendSheYouAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.ToastUtil;

import java.util.List;

public class RecommendSheYouActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    RecommendSheYouAdapter adapter;

    List<RecommendSheYou> recommendList;

    /**
     * The empty body swallows the back key.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.tuijiansehyou_layout;
    }

    @Override
    public void initView() {
        setHeaderTitle("推荐社友");
        setupRecyclerView();
        loadRecommendList();
    }

    @Override
    public void setupListeners() {
        registerEventBus();
    }

    /**
     * Shows the "recommendSheYou" extra at once, or fetches the new-user recommendation when none
     * is handed in; setupRecyclerView must run first so the adapter exists.
     */
    public void loadRecommendList() {
        recommendList = (List<RecommendSheYou>) getIntent().getSerializableExtra("recommendSheYou");
        if (recommendList == null) {
            ServerApi.fetchFlagged65("http://app.example/api_v2.php/General/UserRecommend/newUserRecommendFriend");
        } else {
            replaceItems(recommendList);
        }
        // Stops the spinner and turns pull-to-refresh off as soon as the request is sent or the
        // extra is shown.
        setRefreshingState(true);
    }

    @Override
    public void onEventMainThread(NotifyInfo event) {
        // Only count 65 is handled here. Success replaces the list and keeps refresh disabled,
        // while any failure shows a toast and falls through to re-enable pull-to-refresh.
        if (event.count == 65) {
            if (event.visible) {
                HttpEntity httpEntity = JSON.parseObject(event.text, HttpEntity.class);
                if (httpEntity.ret == 1) {
                    List<RecommendSheYou> newUserInfos = JSON.parseArray(httpEntity.data, RecommendSheYou.class);
                    replaceItems(newUserInfos);
                    setRefreshingState(true);
                    return;
                } else {
                    ToastUtil.showToast(activity, httpEntity.msg);
                }
            } else {
                ToastUtil.showLoadFailToast(activity);
            }
            setRefreshingState(false);
        }
    }

    private void replaceItems(List<RecommendSheYou> items) {
        adapter.replaceAll(items);
    }

    /**
     * true disables the pull gesture and false enables it; both stop the spinner.
     */
    private void setRefreshingState(boolean refresh) {
        if (refresh) {
            swipeRefreshLayout.setEnabled(false);
        } else {
            swipeRefreshLayout.setEnabled(true);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Must run before loadRecommendList, which fills the adapter created here.
     */
    private void setupRecyclerView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefreshlayout_red, R.color.swiperefreshlayout_orange, R.color.swiperefreshlayout_blue);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RecommendSheYouAdapter(activity);
        RecyclerItemAnimator itemAnimator = new RecyclerItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.nextBtn)
    public void onNext() {
        // Each id in rcUserIds gets one greeting; with none collected, the screen simply closes.
        if(adapter.rcUserIds.size()>0) {
            for (String userId : adapter.rcUserIds) {
                FriendManager.sendGreeting(userId);
            }
        }
        finish();
    }

    @Override
    public void onRefresh() {

    }

}
