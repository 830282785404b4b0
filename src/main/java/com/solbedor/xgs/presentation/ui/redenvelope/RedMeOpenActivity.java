/*
 * Shows a paged list of RedOpen entries fetched from the server. A pull-to-refresh reloads the
 * first page and replaces the list. Scrolling down to the footer row appends the next page, whose
 * path the server returns with each page. The activity and the adapter share the adapter's hasMore
 * and loading flags: requests set them, and the adapter reads them to decide whether a footer row
 * exists and what it shows. setupList creates the adapter, so it must run before any request, and
 * finish releases the adapter's event-bus registration.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.redbean.RedOpen;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;

import java.util.List;

/**
 * 我拆过的红包列表
 */
public class RedMeOpenActivity extends BaseActivity {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    RedOpenListAdapter adapter;

    /**
     * Path from the last successful response's moreUrl, appended to the host to fetch the next
     * page; null or empty means there are no more pages.
     */
    String nextUrl;

    @Override
    public int getLayoutId() {
        return R.layout.red_open_list_layout;
    }

    @Override
    public void initView() {
        setHeaderTitle("我拆过的红包");
        setBackButton();
        setupList();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public void finish() {
        // The adapter registered itself on the event bus in its constructor, so it is unregistered
        // here before the activity closes.
        adapter.unregisterBus();
        super.finish();
    }

    private void setupList() {
        adapter = new RedOpenListAdapter(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page once the footer row is reached while scrolling down
                if (adapter.isHasMore()) {
                    if (!adapter.isLoading()) {
                        if (dy > 0) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            // Despite the name, this is the position of the last fully visible
                            // row. With 10 data rows plus the footer, itemCount is 11, so a load
                            // fires once position 10 (the footer) is fully on screen. The loading
                            // check above keeps repeated scroll callbacks from sending duplicate
                            // requests.
                            int visibleItemCount = layoutManager.findLastCompletelyVisibleItemPosition();
                            int totalItemCount = layoutManager.getItemCount();
                            if (visibleItemCount == totalItemCount - 1) {
                                requestList(true);
                            }
                        }
                    }
                }
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefreshlayout_red,
                R.color.swiperefreshlayout_orange,
                R.color.swiperefreshlayout_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestList(false);
            }
        });

        // The first page loads 200 ms after setup, with the refresh spinner turned on as if the
        // user had pulled.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                requestList(false);
            }
        }, 200);
    }

    /**
     * With loadMore false, this fetches the first page and replaces the list; with loadMore true,
     * it fetches nextUrl and appends. When loading more, the footer is flagged as loading and its
     * row is redrawn so it shows the progress bar.
     */
    private void requestList(final boolean loadMore) {
        String url = "http://api.server.example/api_v2.php/Business/BlindDate/getMyBldateUserList";
        if (loadMore) {
            url = "http://api.server.example" + nextUrl;
            adapter.setLoading(true);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
        RedEnvelopeActions.postRequest(url, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                if (entity.ret == 1) {
                    // nextUrl and hasMore are updated before the list changes, so the item count
                    // already includes or drops the footer row when the adapter refreshes.
                    nextUrl = entity.moreUrl;
                    updateHasMore();
                    List<RedOpen> list = JSON.parseArray(entity.data, RedOpen.class);
                    if (!loadMore) {
                        adapter.replaceAll(list);
                    } else {
                        adapter.addAll(list);
                    }
                } else {
                    ToastUtil.showToast(activity, entity.msg);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
            }

            @Override
            public void onFinish() {
                // Clears the spinner and the footer's loading state when the request ends.
                onRequestFinished();
            }
        });
    }

    /**
     * Turns the footer row on or off depending on whether the server gave a next-page path.
     */
    final void updateHasMore() {
        if (StringUtil.isEmpty(nextUrl)) {
            adapter.setHasMore(false);
        } else {
            adapter.setHasMore(true);
        }
    }

    final void onRequestFinished() {
        swipeRefreshLayout.setRefreshing(false);
        adapter.setLoading(false);
        // When hasMore is true, the last row is the footer, and redrawing it swaps the progress
        // bar back to text; otherwise this just rebinds the last data row.
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
    }
}
