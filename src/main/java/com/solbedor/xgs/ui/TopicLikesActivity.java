/*
 * Lists the users who liked one topic, given the topic_id and topic_like_num extras, in a
 * pull-to-refresh list. The screen opens in a loading state and starts a refresh right away.
 * onRefresh and onLoadMore call getData with the first-page or next-page URL, and each response is
 * parsed 500 ms later in handleData. handleData replaces or extends likeList and switches between
 * the loading, no-data and list views through setShowContent. more_data_url from each response
 * decides whether load-more fetches and which footer hint onLoad shows.
 */
package com.solbedor.xgs.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.adapter.TopicLikeListAdapter;
import com.solbedor.xgs.bean.LikeInfo;
import com.solbedor.xgs.bean.TopicLikePackage;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.ArrayList;

import com.solbedor.xgs.widget.xlistview.XListView;

public class TopicLikesActivity extends Activity implements XListView.IXListViewListener {

	@ViewInject(R.id.xListView)
	private XListView mListView;
	private Handler mHandler;
	private ArrayList<LikeInfo> likeList = new ArrayList<LikeInfo>();
	private TopicLikeListAdapter mAdapter = null;
	@ViewInject(R.id.menu_back)
	private ImageView menuBack;
	@ViewInject(R.id.menu_topic)
	private TextView topText;
	@ViewInject(R.id.load_no_data_con1)
	private TextView noDataText1;
	@ViewInject(R.id.load_no_data_con2)
	private TextView noDataText2;


	@ViewInject(R.id.fr_loading)
	private LinearLayout frLoading;
	@ViewInject(R.id.no_data_tps)
	private LinearLayout noDataTps;
	
	private String more_data_url = "";
	private String topicId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_black_list);
		ViewUtils.inject(this);

		noDataText1.setText("没有数据");
		noDataText2.setText("把他（她）加入黑名单，可以防止干扰~");


		Intent intent = getIntent();
		String likeNum = intent.getStringExtra("topic_like_num");
		topicId = intent.getStringExtra("topic_id");
		// If the extra is missing, string concatenation shows the count as "null".
		topText.setText(likeNum+"个人点赞");
		mHandler = new Handler();
		initview();
	}

	public void initview() {
		mAdapter = new TopicLikeListAdapter(likeList,TopicLikesActivity.this);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
        
        // Only the loading view shows at first; the list stays hidden until a response or a
        // failure switches the view.
        setShowContent(true, false, false);
		mListView.startRefresh();
	}

	/**
	 * The parameters always carry only topicId; the url alone selects the first page or a later
	 * one.
	 */
	private void getData(String url,final boolean isRefresh) {
		RequestParams params = RequestDataHelper.getTopicLikeListParams(topicId);
		final RequestCallBack<String> callBack = new RequestCallBack<String>() {

			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				LogUtils.v("获取"+"点赞列表response:"+responseInfo.result);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						handleData(responseInfo.result,isRefresh);
					}
				}, (long) 500);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.v(msg);
				// On failure the list is shown, even if it is empty, rather than the no-data hint.
				setShowContent(false, false, true);
				onLoad();
			}
		};
		XgsHttpHelper.getDataByGet(url, params, callBack, AppContext.getInstance().getApplicationContext());
	}

	private void handleData(String inputStr, boolean isRefresh) {
		try {
			TopicLikePackage tlp = TopicLikePackage.getTopicLikePackage(inputStr);
					ArrayList<LikeInfo> resList = tlp.getLikeUsers();
					// Overwritten by every response, so the latest page alone decides whether
					// another page exists.
					more_data_url = tlp.getMoreUrl();
					
					// A null user list leaves likeList untouched, even on a refresh.
					if (resList != null) {
						// A refresh replaces the list and a load-more extends it. For example, 10
						// shown plus a refresh of 5 gives 5, then a load-more of 5 gives 10.
						if (isRefresh){
							likeList.clear();
						}
						likeList.addAll(resList);
						mAdapter.notifyDataSetChanged();
					}
					
					// The choice depends on the total accumulated count, not on this page, so an
					// empty later page still shows the list.
					if (likeList.size() > 0) {
						setShowContent(false, false, true);
					} else {
						setShowContent(false, true, false);
					}

		} catch (Exception e) {
			onLoad();
			e.printStackTrace();
		} finally {
			// Always stops the refresh and load-more indicators, whether parsing succeeded or not.
			onLoad();
		}

	}
	
	/**
	 * 设置显示的内容
	 * @param load			是否显示加载
	 * @param noData		无数据提示
	 * @param listContent	是否显示列表
	 */

	private void setShowContent(boolean load,boolean noData,boolean listContent){
		// Each flag is applied on its own, so callers pass exactly one true to show a single
		// state.
		if (load){
			frLoading.setVisibility(View.VISIBLE);
		}else{
			frLoading.setVisibility(View.GONE);
		}
		
		if (noData){
			noDataTps.setVisibility(View.VISIBLE);
		}else{
			noDataTps.setVisibility(View.GONE);
		}
		
		if (listContent){
			mListView.setVisibility(View.VISIBLE);
		}else{
			mListView.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.menu_back)
	public void onClickBack(View v) {
		finish();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");

		if(StringUtils.isEmpty(more_data_url))
		{
			mListView.setFooterHint(R.string.xlistview_footer_hint_no_data);
		}
		else{
			mListView.setFooterHint(R.string.xlistview_footer_hint_normal);
		}
	}

	@Override
	public void onRefresh() {
		getData("http://app.backend.example/api.php/Topic/get_topic_like_data", true);
	}

	@Override
	public void onLoadMore() {
		// Fetches only when the last response gave a next-page path; otherwise it only stops the
		// load-more indicator.
		if (!more_data_url.isEmpty()) {
			LogUtils.i("加载更多url====>"+"http://app.backend.example" + more_data_url);
			getData("http://app.backend.example" + more_data_url,false);
		}else{
			onLoad();
		}
	}

}
