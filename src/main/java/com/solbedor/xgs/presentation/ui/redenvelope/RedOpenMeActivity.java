/*
 * Screen listing the people who opened the user's red envelopes, loaded page by page from the
 * server. initView sets up the header, a help dialog and the list, then starts the first load 200
 * ms later. Pull-to-refresh and scrolling to the bottom both go through loadList. Each successful
 * response stores the next-page path in moreUrl, which decides whether further scrolling can load
 * more. The adapter's loading and has-more flags gate paging, and the adapter must leave the bus
 * in finish().
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.redbean.RedOpen;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.ConfirmDialog;

import java.util.List;

/**
 * 拆我红包的人列表
 */
public class RedOpenMeActivity extends BaseActivity {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds the rows plus the loading and has-more flags; its last position is redrawn whenever
     * the loading flag changes.
     */
    RedOpenListAdapter adapter;

    /**
     * Next-page path from the last successful response, appended to the host for load-more; an
     * empty value ends paging.
     */
    String moreUrl;

    @Override
    public int getLayoutId() {
        return R.layout.red_open_list_layout;
    }

    @Override
    public void initView() {
        setHeaderTitle("拆我红包的人");
        setupHeaderButton();
        setBackButton();
        setupRecyclerView();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    private void setupHeaderButton() {
        mHeaderLayout.setRightButton(R.drawable.red_doubt, new ClickListener() {
            @Override
            public void onClick(View v) {
                showRedPacketDialog();
            }
        });
    }

    final void showRedPacketDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("红包被拆开一次,你就会得到10朵桃花");
        dialog.setPositiveButton("知道了", null);
        dialog.show();
    }

    private void setupRecyclerView() {
        adapter = new RedOpenListAdapter(activity);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled fires many times per gesture, so the isLoading check keeps one page
                // request in flight; dy > 0 limits paging to downward scrolls.
                if (adapter.isHasMore() && !adapter.isLoading() && dy > 0) {
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    final int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    // E.g. with 20 items, paging starts once index 19 is fully visible.
                    if (lastVisibleItem == layoutManager.getItemCount() - 1) {
                        loadList(true);
                    }
                }
            }
        });

        //进行下拉刷新的样式设计
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefreshlayout_red, R.color.swiperefreshlayout_orange, R.color.swiperefreshlayout_blue);
        //下拉刷新的监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadList(false);
            }
        });

        //初始加载
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                loadList(false);
            }
        }, 200);
    }

    private void loadList(final boolean loadMore) {
        String url = "http://app.service.example/api_v2.php/Business/BlindDate/getBldateMeList";
        // Setting the loading flag before the request blocks the scroll listener from starting a
        // second load-more.
        if (loadMore) {
            url = "http://app.service.example" + moreUrl;
            adapter.setLoading(true);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
        RedEnvelopeActions.postRequest(url, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                if (entity.ret == 1) {
                    // moreUrl is stored before updateLoadMoreState reads it, so has-more reflects
                    // this response.
                    moreUrl = entity.moreUrl;
                    updateLoadMoreState();
                    List<RedOpen> list = JSON.parseArray(entity.data, RedOpen.class);
                    // A refresh replaces all rows, while a load-more appends the new page.
                    if (!loadMore) {
                        adapter.replaceAll(list);
                    } else {
                        adapter.addAll(list);
                    }
                } else {
                    // For any ret other than 1, the server's message is shown and the list stays
                    // as it was.
                    ToastUtil.showToast(activity, entity.msg);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
            }

            @Override
            public void onFinish() {
                // Resets the spinner and the loading flag whichever kind of load finished.
                onLoadFinished();
            }
        });
    }

    final void updateLoadMoreState() {
        // StringUtil.isEmpty decides whether a next page exists.
        if (StringUtil.isEmpty(moreUrl)) {
            adapter.setHasMore(false);
        } else {
            adapter.setHasMore(true);
        }
    }

    final void onLoadFinished() {
        swipeRefreshLayout.setRefreshing(false);
        adapter.setLoading(false);
        // Redraws the last position so it drops the loading state set in loadList.
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
    }

    @Override
    public void finish() {
        // The adapter is taken off the bus before the activity finishes.
        adapter.unregisterBus();
        super.finish();
    }
}
