/*
 * Shows a pull-to-refresh list of topics for the occupation id passed in the "oc_id" extra. On
 * start it paints the last cached response from SharedPreferences, then starts a refresh half a
 * second later. onRefresh and onLoadMore both go through getData, whose success callback hands the
 * body to handleData after a 500 ms delay. handleData merges topics into the inherited mTopicList
 * and mTopicIDList by topic id, sorts them newest first and signals mHandler. more_data_url
 * carries the server's next-page path between handleData, onLoadMore and onLoad.
 */
package com.solbedor.xgs.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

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
import com.solbedor.xgs.presentation.ui.PublishPostsActivity;
import com.solbedor.xgs.adapter.TopicListViewAdapter;
import com.solbedor.xgs.bean.BaseActivity;
import com.solbedor.xgs.bean.Topic;
import com.solbedor.xgs.bean.TopicPackage;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import com.solbedor.xgs.widget.xlistview.XListView;

/**
 * @see 发现话题界面
 */

public class FindTongZiShuoActivity extends BaseActivity implements XListView.IXListViewListener{
	@ViewInject(R.id.xListView)
	private XListView mListView;
	
	@ViewInject(R.id.menu_talkingnow_edit)
	private ImageView menuEdit;
	
	@ViewInject(R.id.menu_back)
	private ImageView menuBack;
	
	/**
	 * Relative path of the next page, appended to the host in onLoadMore; empty means there is no
	 * further page, and it also picks the footer hint in onLoad.
	 */
	private String more_data_url = "";

	private SharedPreferences preference;
	/**
	 * Preference file name and key under which the raw JSON of the latest refresh response is kept
	 * for the next start.
	 */
	private final String SP_TONGZISHUO = "SP_TONGZISHUO";// 存放最近一次话题数据的
	private final String SP_TONGZISHUO_DATA = "SP_TONGZISHUO_DATA";// 存放最近一次话题数据的
	
	/**
	 * Occupation id from the intent; it is sent with every topic request.
	 */
	private String ocid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_tongzishuo);
		ViewUtils.inject(this);
		
		initview();
	}
	
	@Override
	public void initview(){
		super.initview();
		registerAction("com.solbedor.xgs.changeTopic");
		
		mAdapter = new TopicListViewAdapter(FindTongZiShuoActivity.this, mTopicList);
		
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		
		preference = getApplicationContext().getSharedPreferences(
				SP_TONGZISHUO, Context.MODE_PRIVATE);
		
		// Cached topics are shown at once as refresh data marked as history (isHis true), so they
		// never set a next-page path; an empty cache skips this step.
		String tmpData = "";
		if (preference != null) {
			tmpData = preference.getString(SP_TONGZISHUO_DATA, "");
		}
		ocid = getIntent().getStringExtra("oc_id");
		
		if (!tmpData.isEmpty()) {
			handleData(tmpData, true,true);
		}
		
		// The list's refresh starts 500 ms after setup, and the network result then merges over
		// the cached topics by id.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mListView.startRefresh();
			}
		}, 500);
	}
	
	private void getData(String url,String userId,String channelId,String ocId,String isShowHot ,final boolean  isRefresh) {
		RequestParams params = RequestDataHelper.getTopicParams(userId,channelId,ocId,isShowHot,"null");
		XgsHttpHelper.getDataByGet(url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(final ResponseInfo<String> responseInfo) {
						// Parsing runs on mHandler 500 ms later, so the list is changed on the
						// handler's thread; isRefresh is final so the runnable can read it.
						mHandler.postDelayed(new Runnable() {
					         public void run() {
					        	 handleData(responseInfo.result,isRefresh,false);
					         }  
					     }, 500);
						
						// Only refresh responses are cached, so a later page never replaces the
						// first-page snapshot read in initview.
						if (preference != null && isRefresh) {
							SharedPreferences.Editor localEditor = preference.edit();
							localEditor.putString(SP_TONGZISHUO_DATA,
									responseInfo.result);
							localEditor.commit();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Stops both list indicators so a failed request does not leave a spinner
						// running.
						onLoad();
						LogUtils.v(msg);
					}
				}, AppContext.getInstance().getApplicationContext());
	}
	
	
	
	private void handleData(String inputStr,boolean isRefresh,boolean isHis){
		try {
			// Cleared first, so a parse error or a result other than 1 leaves no next page and
			// onLoad shows the no-data footer.
			more_data_url = "";
			
			TopicPackage requestResult = RequestDataHelper.getTopicPackageResult(inputStr);
			
			if (requestResult.getReturn_result() == 1) {
				if (requestResult.getShow_more() == 1 && !isHis)
					more_data_url = requestResult.getMore_url();
				
				if (isRefresh) {
					List<Topic> newTopics = requestResult.getTopics();
					
					// Walking backwards while inserting at index 0 keeps the server order: for new
					// topics [A, B] and list [C], B goes in first giving [B, C], then A giving [A,
					// B, C]. A known id is not added again; the matching entry is passed with the
					// new topic to Topic.deapCopy instead.
					for (int i = newTopics.size() - 1; i >= 0; i--){
						Topic newT = newTopics.get(i);
						String topicID = newT.getTopic_id();
						if (mTopicIDList.contains(topicID)) {// 已存在，更新
							Iterator<Topic> iterator = mTopicList.iterator();
							while (iterator.hasNext()) {
								Topic oldTopic = iterator.next();
								if (oldTopic.getTopic_id().equals(topicID)) {
									Topic.deapCopy(newT, oldTopic);
									break;
								}
							}
						} else {// 新数据，添加
							mTopicList.add(0, newT);
							mTopicIDList.add(topicID);
						}
					}
				} else {
					// Load-more pages are appended at the end, with the same id check, so a topic
					// repeated across pages appears once.
					for (Topic newTopic : requestResult.getTopics()) {
						final String topicID = newTopic.getTopic_id();
						if (!mTopicIDList.contains(topicID)) {// 新数据，添加
							mTopicList.add(newTopic);
							mTopicIDList.add(topicID);
						} else {// 已存在，更新
							for (Topic oldTopic : mTopicList) {
								if (oldTopic.getTopic_id().equals(topicID)) {
									Topic.deapCopy(newTopic, oldTopic);
									break;
								}
							}
						}
					}
				}
				
				// Whichever path ran, the list ends up ordered by realtime, newest first, so
				// insertion positions only matter for topics with equal times.
				Collections.sort(mTopicList, new ListItemComparable());
				
				// what 0 tells mHandler the topic list changed; it is sent only when return_result
				// is 1.
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
			
			
			LogUtils.v("upload response:" + inputStr);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs on success and failure alike, ending the refresh or load-more animation.
			onLoad();
		}
	}
	
	@OnClick(R.id.menu_back)
	public void onClickBack(View v) {
		finish();
	}
	
	@OnClick(R.id.menu_talkingnow_edit)
	public void onClickEdit(View v) {
		Intent intent = new Intent();
		intent.setClass(v.getContext(), PublishPostsActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Raw comparator that compares topic2 to topic1, giving descending realtime order.
	 */
	private class ListItemComparable implements Comparator{
		@Override
		public int compare(Object arg0, Object arg1) {
			Topic topic1 = (Topic) arg0;
			Topic topic2 = (Topic) arg1;
			return topic2.getRealtime().compareTo(topic1.getRealtime());
		}
	}

	@Override
	public void onRefresh() {
		// First-page request; userId and channelId are passed as the literal string "null", and
		// isRefresh is true.
		getData("http://app.example/api.php/Topic/get_topic_for_occu", "null",
				"null", ocid, "no", true);
	}

	@Override
	public void onLoadMore() {
		// Without a next-page path no request is made and only the indicators are reset.
		if (!more_data_url.isEmpty()) {
			getData("http://app.example" + more_data_url, "null",
					"null", ocid, "no", false);
		} else {
			this.onLoad();
		}
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
		// The footer hint shows whether another page can be loaded.
		if (StringUtils.isEmpty(more_data_url)) {
			mListView.setFooterHint(R.string.xlistview_footer_hint_no_data);
		} else {
			mListView.setFooterHint(R.string.xlistview_footer_hint_normal);
		}
	}
}
