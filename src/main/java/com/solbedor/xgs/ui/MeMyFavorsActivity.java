/*
 * Shows the user's favourite topics in a pull-to-refresh list: the cached copy from the local
 * database appears first, then the list is refreshed from the server. Refresh replies are merged
 * at the top and, at most once every five minutes, written back as the cache. Load-more replies
 * are appended, using the next-page path that the previous reply supplied. mTopicList and
 * mTopicIDList, inherited from BaseActivity, are kept in step, so an id already shown is updated
 * in place instead of added twice. setShowContent switches between the loading, empty and list
 * views, and onLoad ends the list's spinners after every request.
 */
package com.solbedor.xgs.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.adapter.TopicListViewAdapter;
import com.solbedor.xgs.bean.BaseActivity;
import com.solbedor.xgs.bean.Topic;
import com.solbedor.xgs.bean.TopicPackage;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.List;

import com.solbedor.xgs.widget.xlistview.XListView;

public class MeMyFavorsActivity extends BaseActivity
		implements XListView.IXListViewListener {

	@ViewInject(R.id.menu_topic)
	private TextView menu_topic;

	@ViewInject(R.id.xListView)
	private XListView mListView;
	
	/**
	 * Relative path of the next page. It is set only when a reply says more exists; an empty value
	 * means there is nothing more to load.
	 */
	private String more_data_url = "";
	
	@ViewInject(R.id.menu_back)
	private ImageView menuBack;
	
	@ViewInject(R.id.load_no_data_con1)
	private TextView noDataText1;
	@ViewInject(R.id.load_no_data_con2)
	private TextView noDataText2;
	
	@ViewInject(R.id.fr_loading)
	private LinearLayout frLoading;
	@ViewInject(R.id.no_data_tps)
	private LinearLayout noDataTps;
	@ViewInject(R.id.ll_tips)
	private LinearLayout ll_tips;
	
	@ViewInject(R.id.textview_tips)
	private TextView textview_tips;
	
	private DbUtils db;
	
	/**
	 * Tag stored on each cached Topic row, so this screen's cache can be selected and replaced
	 * without touching rows saved under other types.
	 */
	private static final String topicType = "meFavorsTopicList";
	
	/**
	 * Static, so the five-minute throttle on cache writes is shared by every instance of this
	 * screen in the process.
	 */
	private static long lastSaveCacheTime = 0l;

	/**
	 * Topic list of the last refresh reply. It is static so the delayed saveLocalCache task can
	 * still read it after handleData has returned.
	 */
	private static List<Topic> newTopics;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_mine);
		ViewUtils.inject(this);
		noDataText1.setText("没有数据");
		noDataText2.setText("发帖的时候关联话题，关注话题");
		// Opens the per-user database; initview reads the cache from it, so this must run first.
		db = DbUtils.create(this, AppContext.getUserDbName());
		initview();
	}

	/** 初始化界面 */
	@Override
	public void initview() {
		
		super.initview();
		registerAction("com.solbedor.xgs.changeTopic");
		
		menu_topic.setText("我的收藏");
		
		mAdapter = new TopicListViewAdapter(this, mTopicList);
		mListView.setAdapter(mAdapter);

		// 让listview能够下拉刷新和上拉加载
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);

		// 设置监听器 listviewlistener
		mListView.setXListViewListener(this);
		
		// Starts in the loading state; cached rows, if there are any, switch straight to the list
		// before the network refresh.
		setShowContent(true, false, false);
		
		try {
			List<Topic> mList = db.findAll(Selector.from(Topic.class).where("type", "=", topicType));
			if(mList != null && mList.size() > 0){
				mTopicList.addAll(mList);
				for(Topic cached : mList){
					// Records the cached ids so the coming refresh updates these rows in place
					// rather than duplicating them.
					mTopicIDList.add(cached.getTopic_id());
				}
				mAdapter.notifyDataSetChanged();
				setShowContent(false, false, true);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
			
		mListView.startRefresh();
	}
	
	@Override
	protected void onDestroy() {
		try{
			unregisterReceiver(bcReceiver);
		}catch(Exception e){
			
		}
		super.onDestroy();
	}
	
	/**
	 * Sets each of the three areas visible or gone on its own; every call here passes exactly one
	 * true.
	 */
	private void setShowContent(boolean isLoading, boolean isNoData, boolean isShowData){
		if(isLoading){
			frLoading.setVisibility(View.VISIBLE);
		}else{
			frLoading.setVisibility(View.GONE);
		}
		
		if(isNoData){
			noDataTps.setVisibility(View.VISIBLE);
		}else{
			noDataTps.setVisibility(View.GONE);
		}
		
		if(isShowData){
			mListView.setVisibility(View.VISIBLE);
		}else{
			mListView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 
	 * @描述 获取数据
	 * 
	 * @param url
	 * @param params
	 * @param isRefresh -->是否需要刷新
	 */
	private void getData(String url, RequestParams params, final boolean isRefresh) {
		XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				// The reply is handled half a second later on mHandler, not inside the callback
				// itself.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						handleData(responseInfo.result, isRefresh, false);
					}

				}, 500);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the current list stays visible, even when it is empty, and the
				// spinners are stopped.
				setShowContent(false, false, true);
				onLoad();
				LogUtils.v(msg);
			}
		}, AppContext.getInstance().getApplicationContext());
	}

	/**
	 * @param isRefresh
	 *            --> 是否有需要刷新的
	 * @param isHis
	 *            --> 是否从 history中取数据
	 */
	private void handleData(String inputStr, boolean isRefresh, boolean isHis) {
		try {
			// Cleared first, so a failed or error reply leaves load-more with nothing to fetch.
			more_data_url = "";
			TopicPackage requestResult = 
					RequestDataHelper.getTopicPackageResult(inputStr);
			if (requestResult.getReturn_result() == 1) {
				// isHis is false at every call here, so the next-page path is taken whenever the
				// server says more exists.
				if(requestResult.getShow_more() == 1 && !isHis){
					more_data_url = requestResult.getMore_url();
				}
				
				if (requestResult.getTopics() != null) {
					if (isRefresh) {
						newTopics = requestResult.getTopics();
						// Walks the reply backwards and inserts each new id at index 0, so new
						// topics end up at the top in the server's order. For a reply A, B, C: C
						// goes in first, then B above it, then A above both. An id already listed
						// is passed to Topic.deapCopy with its existing entry instead.
						for(int i = newTopics.size()-1; i>=0; i--){
							Topic newT = newTopics.get(i);
							newT.setType(topicType);
							String topicID = newT.getTopic_id();
							if(mTopicIDList.contains(topicID)){
								for(Topic oldTopic : mTopicList){
									if(oldTopic.getTopic_id().equals(topicID)){
										Topic.deapCopy(newT, oldTopic);
										break;
									}
								}
							}else{
								mTopicList.add(0, newT);
								mTopicIDList.add(topicID);
							}
						}
						
						// The cache write is deferred half a second, and is then skipped if the
						// last one was under 300000 ms (five minutes) ago.
						new Handler().postDelayed(saveLocalCache, 500);
						
					} else {
						// Later pages go to the end of the list; an id already listed is handed to
						// Topic.deapCopy with its existing entry and is never appended again.
						for(Topic newT : requestResult.getTopics()){
							String topicID = newT.getTopic_id();
							if(!mTopicIDList.contains(topicID)){
								mTopicList.add(newT);
								mTopicIDList.add(topicID);
							}else{
								for(Topic oldTopic : mTopicList){
									if(oldTopic.getTopic_id().equals(topicID)){
										Topic.deapCopy(newT, oldTopic);
										break;
									}
								}
							}
						}
					}
					
					Message msg = new Message();
					msg.what = 0;
					mHandler.sendMessage(msg);
				}
			}

			// The empty view appears only when nothing, cached or fetched, is listed.
			if(mTopicList.size() > 0){
				setShowContent(false, false, true);
			}else{
				setShowContent(false, true, false);
			}
			
			LogUtils.v("upload response:" + inputStr);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even after a parse exception, so the spinners always stop and the footer hint
			// follows more_data_url.
			onLoad();
		}
	}

	@OnClick(R.id.menu_back)
	public void onClickBack(View view) {
		MeMyFavorsActivity.this.finish();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
		
		// 修改默认加载更多的字
		if (StringUtils.isEmpty(more_data_url)) {
			// With no next-page path, the footer says there is no more data.
			mListView.setFooterHint(R.string.xlistview_footer_hint_no_data);
		} else {
			mListView.setFooterHint(R.string.xlistview_footer_hint_normal);
		}
	}
	
	/**
	 * 保存本地缓存数据
	 */
	Runnable saveLocalCache = new Runnable(){

		@Override
		public void run() {
			// Writes only a non-empty refresh reply: the old rows of this type are deleted and
			// replaced, so the cache holds just the latest first page, not any appended pages.
			// lastSaveCacheTime is updated even if the database call throws, so a failed write
			// also waits five minutes before the next try.
			if(newTopics != null && newTopics.size() >= 1 && (System.currentTimeMillis()-lastSaveCacheTime) >= 300000L){
				try {
					db.delete(Topic.class, WhereBuilder.b("type", "=", topicType));
					db.saveOrUpdateAll(newTopics);
				} catch (DbException e) {
					e.printStackTrace();
				}
				lastSaveCacheTime = System.currentTimeMillis();
			}
			
		}};


	@Override
	public void onRefresh() {
		RequestParams params = RequestDataHelper.getBasiceParams();
		String url = "http://app.service.example/api.php/Topic/favor";
		getData(url, params, true);
	}

	@Override
	public void onLoadMore() {
		// With no next page, no request is made and onLoad only stops the load-more spinner.
		if(!more_data_url.isEmpty()){
			RequestParams params = RequestDataHelper.getBasiceParams();
			String url = "http://app.service.example" + more_data_url;
			getData(url, params, false);
		}else{
			onLoad();
		}
	}
	
}
