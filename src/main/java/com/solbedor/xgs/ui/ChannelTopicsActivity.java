/*
 * Shows the topics of one channel in a pull-to-refresh list, with the channel id and name taken
 * from the launching intent. On start the last saved response for that channel is shown at once,
 * and then a network refresh is started. Every response goes through handleData, which merges
 * topics into mTopicList by topic id: refresh results go to the head of the list and load-more
 * results go to the tail. Refresh responses are saved in SharedPreferences under a key for each
 * channel. more_data_url, taken from the last live response, decides whether load-more fetches
 * another page.
 */
package com.solbedor.xgs.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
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
import com.solbedor.xgs.adapter.TopicListViewAdapter;
import com.solbedor.xgs.bean.Topic;
import com.solbedor.xgs.bean.TopicPackage;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.ArrayList;
import java.util.List;

import com.solbedor.xgs.widget.xlistview.XListView;

public class ChannelTopicsActivity extends Activity implements XListView.IXListViewListener{

	@ViewInject(R.id.xListView)
	private XListView mListView;
	@ViewInject(R.id.menu_back)
	private ImageView menuBack;
	@ViewInject(R.id.menu_topic)
	private TextView menu_topic;
	/**
	 * Created in initview; it runs the delayed refresh start and the delayed parsing of responses
	 * on the main thread.
	 */
	private Handler mHandler;

	private SharedPreferences preference;

	private static final String TAG = "TalkingnowFragmentActivity";

	private List<Topic> mTopicList = new ArrayList<Topic>();
	/**
	 * Holds the ids of the topics in mTopicList for the duplicate checks in handleData; both lists
	 * are always changed together.
	 */
	private List<String> mTopicIDList = new ArrayList<String>();

	private TopicListViewAdapter mAdapter = null;

	private String channel_id;
	private String channel_name;
	/**
	 * Path of the next page, taken from the last live response; empty means there are no more
	 * pages, which sets the footer hint and makes onLoadMore only stop its indicator.
	 */
	private String more_data_url = "";

	private final String SP_CHANNEL_TALKINGNOA = "SP_CHANNEL_TALKINGNOA";

	private final String SP_CHANNEL_TALKINGNOA_DATA = "SP_CHANNEL_TALKINGNOA_DATA";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_topic);
		ViewUtils.inject(this);

		// Must run before initChannelData, which needs mHandler, preference and the adapter set up
		// here.
		this.initview();

		Intent intent = this.getIntent();
		this.channel_id = intent.getStringExtra("channel_id");
		this.channel_name = intent.getStringExtra("channel_name");
		menu_topic.setText(channel_name);
		this.initChannelData(channel_id);

	}

	private void initview() {
		mHandler = new Handler();
		mAdapter = new TopicListViewAdapter(this, mTopicList);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		preference = this.getApplicationContext().getSharedPreferences(
				SP_CHANNEL_TALKINGNOA, android.content.Context.MODE_PRIVATE);
	}

	/**
	 * Clears both lists so that topics from another channel never merge in, shows any cached
	 * response at once, then starts a refresh half a second later.
	 */
	public void initChannelData(String channelId) {
		if (this.mTopicIDList != null) {
			this.mTopicIDList.clear();
		}
		if (this.mTopicList != null) {
			this.mTopicList.clear();
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		this.channel_id = channelId;
		String tmpData = "";
		if (preference != null) {
			// With channel id 7 the key is SP_CHANNEL_TALKINGNOA_DATA_7, the same key that getData
			// writes after a refresh.
			tmpData = preference.getString(SP_CHANNEL_TALKINGNOA_DATA+ "_" + this.channel_id,"");
		}
		if (!tmpData.isEmpty()) {
			// Cached data is passed with isHis true, so it never sets more_data_url and load-more
			// stays off until a live refresh answers.
			this.handleData(tmpData,true,true);
		}
		mHandler.postDelayed(new Runnable() {
			public void run() {
				mListView.startRefresh();
			}
		}, 500);
	}
	

	/**
	 * Only channelId and isShowHot carry real values here; the other parameters are passed as the
	 * literal text "null" by both callers.
	 */
	private void getData(String url,final String userId, final String channelId,
			final String ocId,final String isShowHot,
			final boolean isRefresh) {
		RequestParams params = RequestDataHelper.getTopicParams(userId, channelId, ocId, isShowHot, "null");
		XgsHttpHelper.getDataByGet(url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(final ResponseInfo<String> responseInfo) {
						// The response is parsed half a second later on the main thread through
						// mHandler, not inside the callback.
						mHandler.postDelayed(new Runnable()
						{
							@Override
							public void run() {
								handleData(responseInfo.result,isRefresh,false);
							}
						}, 500);
						
						// Only refresh responses are cached, as raw text whatever their
						// return_result, so the cache holds the newest first page.
						if (preference != null && isRefresh) {
							SharedPreferences.Editor localEditor = preference.edit();
							localEditor.putString(SP_CHANNEL_TALKINGNOA_DATA+ "_" + channel_id,responseInfo.result);
							localEditor.commit();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure the list keeps its content and only the refresh and
						// load-more indicators stop.
						onLoad();
						LogUtils.v(msg);
					}
				}, AppContext.getInstance().getApplicationContext());
	}

	private void handleData(String inputStr, final boolean isRefresh,final boolean isHis) {
		try {
			// Reset first, so that a parse error or a failed result leaves no next page.
			this.more_data_url = "";
			TopicPackage requestResult = RequestDataHelper.getTopicPackageResult(inputStr);
			if (requestResult.getReturn_result() == 1) {
				if (requestResult.getShow_more() == 1 && !isHis) {
					this.more_data_url = requestResult.getMore_url();
				}
				if(isRefresh)
				{
					List<Topic> newTopics = requestResult.getTopics();
					
					// 倒序插入到列表头部，保持新数据的原有顺序
					for (int i=newTopics.size()-1,len=0 ; i>=len ;--i) {
						Topic newT = newTopics.get(i);
						String topicID = newT.getTopic_id();
						if (mTopicIDList.contains(topicID)) {
							// A topic already shown keeps its position, and it is handed to
							// Topic.deapCopy with the incoming copy instead of being added twice.
							for (Topic oldTopic : mTopicList) {
								if (oldTopic.getTopic_id().equals(topicID)) {
									Topic.deapCopy(newT, oldTopic);
									break;
								}
							}
						} else {
							mTopicList.add(0, newT);
							mTopicIDList.add(topicID);
						}
					}
				} else {					
					// Load-more pages are appended in server order; known ids go through the same
					// deapCopy step.
					for (Topic newT : requestResult.getTopics()) {
						String topicID = newT.getTopic_id();
						if (!mTopicIDList.contains(topicID)) {
							mTopicList.add(newT);
							mTopicIDList.add(topicID);
						} else {
							for (Topic oldTopic : mTopicList) {
								if (oldTopic.getTopic_id().equals(topicID)) {
									Topic.deapCopy(newT, oldTopic);
									break;
								}
							}
						}
					}
				}

				mAdapter.notifyDataSetChanged();
			}

			LogUtils.v("upload response:" + inputStr);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even after an exception, so the indicators always stop.
			onLoad();
		}
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
		if (StringUtils.isEmpty(more_data_url)) {
			mListView.setFooterHint(R.string.xlistview_footer_hint_no_data);
		} else {
			mListView
					.setFooterHint(R.string.xlistview_footer_hint_normal);
		}
	}

	@Override
	public void onRefresh() {
		if (!StringUtils.isEmpty(this.channel_id)) {
			this.getData("http://app.channel-service.example/api.php/Topic/get_topic_for_channel", "null", this.channel_id, "null", "null", true);
		}
	}

	@Override
	public void onLoadMore() {
		if (!StringUtils.isEmpty(this.channel_id)) {
			// With no next page recorded, this only resets the footer.
			if (!this.more_data_url.isEmpty()) {
				this.getData("http://app.channel-service.example" + this.more_data_url, "null", this.channel_id, "null", "null", false);
			} else {
				onLoad();
			}
		} else {
			onLoad();
		}
	}
	
	@OnClick(R.id.menu_back)
	public void onClickBack(View v) {
		this.finish();
	}

}
