/*
 * Lists the topics the user follows and opens a topic's own list when a row is tapped. initView
 * creates the adapter and the empty view, then sends the first request. Pull-to-refresh repeats
 * that request, and load-more follows nextUrl. ServerApi.fetchFlagged sends each request. The
 * reply arrives as a NotifyInfo event on the main thread, which replaces or extends the adapter's
 * data and decides whether paging stays enabled.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.Talk;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.presentation.adapter.TalkListAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;

import java.util.List;

public class MeMyTalksActivity extends BaseActivity {
	@Bind(R.id.swipeRefreshListView)
	SwipeRefreshListView xListView;
	@Bind(R.id.loadingView)
	View loadingView;
	TalkListAdapter talkAdapter;
	/**
	 * Full next-page URL from the last good reply; when it is empty, load-more is switched off.
	 */
	String nextUrl;
	/**
	 * Inflated once with no parent. Whether it currently has a parent tells showEmptyView and
	 * hideEmptyView if it is attached to the list.
	 */
	View emptyView;

	@Override
	public boolean hasBackButton() {
		return true;
	}

	@Override
	public void initView() {
		setHeaderTitle("我关注的话题");
		setBackButton();
		setupList();
		loadTalks("http://api.service.example/api_v2.php/Rest/Talk/getTalkInvolvedList", false);
	}

	/**
	 * When there is no next page, load-more is turned off and its spinner stopped instead of
	 * sending a request.
	 */
	final void loadMore() {
		if (!TextUtils.isEmpty(nextUrl)) {
			loadTalks(nextUrl, true);
		} else {
			xListView.setPullLoadEnable(false);
			xListView.stopLoadMore();
		}
	}

	private void stopRefreshing() {
		xListView.stopLoadMore();
		xListView.stopRefresh();
	}

	@Override
	public void onEventMainThread(NotifyInfo ni) {
		// Only events with count 20 are handled. Level 2 appends a further page, and any other
		// level replaces the whole list.
		if (ni.count == 20) {
			stopRefreshing();
			if (ni.visible) {
				HttpEntity result = JSON.parseObject(ni.text, HttpEntity.class);
				if (result.ret == 1) {
					// The loading placeholder is hidden only after a reply with ret 1. A failed
					// reply leaves it showing.
					loadingView.setVisibility(View.GONE);
					nextUrl = result.moreUrl;
					List<Talk> talks = JSON
							.parseArray(result.data, Talk.class);
					if (ni.level == 2) {
						setTalks(talks, true);
					} else {
						setTalks(talks, false);
					}
					if (TextUtils.isEmpty(nextUrl)) {
						xListView.setPullLoadEnable(false);
					} else {
						xListView.setPullLoadEnable(true);
					}
				} else {
					ToastUtil.showToast(activity, result.data);
				}
			} else {
				ToastUtil.showLoadFailToast(activity);
			}
		}
	}

	private void setTalks(List<Talk> tals, boolean isMore) {
		// Appended pages never touch the empty view. Only a replacement decides it, so an empty
		// later page leaves the current rows as they are.
		if (isMore) {
			talkAdapter.addAndRefresh(tals);
		} else {
			if (tals == null || tals.size() == 0) {
				showEmptyView();
			} else {
				hideEmptyView();
			}
			talkAdapter.replaceAndRefresh(tals);
		}
	}

	private void showEmptyView() {
		// The parent check stops the view from being added twice. On first show, the icon is moved
		// 150dp down and the hint text is set before the view is attached.
		if (emptyView.getParent() == null) {
			ImageView imageView = ButterKnife.findById(emptyView, R.id.cryIV);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			lp.topMargin = DensityUtil.dp2px(activity, 150.0F);
			imageView.setLayoutParams(lp);

			TextView textView = ButterKnife
					.findById(emptyView, R.id.noDataText);
			textView.setText("去关注话题,更多精彩");
			xListView.addEmptyView(emptyView);
		}
	}

	private void hideEmptyView() {
		if (emptyView.getParent() != null) {
			xListView.removeEmptyView(emptyView);
		}
	}

	private void setupList() {
		talkAdapter = new TalkListAdapter(activity);
		emptyView = LayoutInflater.from(activity).inflate(
				R.layout.no_data_layout, null);
		xListView.setAdapter(talkAdapter);
		xListView.setXListViewListener(new XListViewListener() {
			@Override
			public void onRefresh() {
				loadTalks("http://api.service.example/api_v2.php/Rest/Talk/getTalkInvolvedList", false);
			}

			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (talkAdapter != null && talkAdapter.getDatas() != null) {
					// Position 1 maps to data index 0, so the list's first row is never read as a
					// talk. A talk with an empty name opens nothing.
					Talk talk = (Talk) talkAdapter.getDatas().get(position - 1);
					if (!TextUtils.isEmpty(talk.getName())) {
						Intent intent = new Intent();
						intent.putExtra("talk_name", talk.getName());
						intent.putExtra("talk_color", talk.getColor());
						intent.setClass(activity, TalkListActivity.class);
						activity.startActivity(intent);
					}
				}
			}
		});
	}

	private void loadTalks(String url, boolean more) {
		ServerApi.fetchFlagged(url, more);
	}

	@Override
	public void setupListeners() {
		EventBusHelper.register(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.wgzd_ht_layout;
	}
}
