/*
 * Shows the signed-in user's topic list (or the list for the user_id extra when no one is signed
 * in) with pull-to-refresh and load-more. initview shows any rows cached under topicType and then
 * starts a refresh. getData sends the request, and its callback hands the response to handleData
 * after a delay. handleData merges the topics by id into the inherited mTopicList/mTopicIDList
 * without re-sorting and schedules saveLocalCache, which writes the latest refresh page to the
 * database at most once every five minutes.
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
import com.solbedor.xgs.bean.LoginResult;
import com.solbedor.xgs.bean.TalkPackage;
import com.solbedor.xgs.bean.Topic;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.List;

import com.solbedor.xgs.widget.xlistview.XListView;

public class MeMyTalksActivity extends com.solbedor.xgs.bean.BaseActivity implements XListView.IXListViewListener {

	@ViewInject (R.id.xListView)
	private XListView mListView;
	@ViewInject (R.id.menu_back)
	private ImageView menuBack;
	@ViewInject (R.id.menu_topic)
	private TextView  menu_topic;
	/**
	 * Relative path of the next page; empty means no more pages for onLoadMore and onLoad.
	 */
	private String    more_data_url  = "";
	@ViewInject (R.id.load_no_data_con1)
	private TextView  noDataText1;
	@ViewInject (R.id.load_no_data_con2)
	private TextView  noDataText2;
	private DbUtils   db;
	/**
	 * Static and set only on refresh; it is the page saveLocalCache writes to the database.
	 */
	private static List<Topic> newTopics;
	@ViewInject (R.id.fr_loading)
	private LinearLayout frLoading;
	@ViewInject (R.id.no_data_tps)
	private LinearLayout noDataTps;
	@ViewInject (R.id.ll_tips)
	private LinearLayout ll_tips;
	@ViewInject (R.id.textview_tips)
	private TextView	  textview_tips;
	private String		  userid = "";
	/**
	 * Tags refreshed rows so that reads and deletes touch only this screen's cache.
	 */
	private static final String topicType      = "meTalkTopicList";
	/**
	 * Static, so the five-minute save throttle is shared by all instances of this activity.
	 */
	private static long lastSaveCacheTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_mine);
		ViewUtils.inject(this);
		noDataText1.setText("没有数据");
		noDataText2.setText("发帖的时候关联话题，关注话题");
		db = DbUtils.create(this, AppContext.getUserDbName());
		initview();
	}

	@Override
	public void initview() {
		super.initview();
		registerAction("com.solbedor.xgs.changeTopic");
		menu_topic.setText("我的话题");
		mAdapter = new TopicListViewAdapter(this, mTopicList);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		// The logged-in user's id takes priority, and the user_id extra is used only when no login
		// result gives one.
		LoginResult lr = AppContext.getInstance().getLoginResult();
		if (lr != null) {
			userid = lr.getUserInfo().getUserid();
		}
		if(StringUtils.isEmpty(userid))
		{
			userid=getIntent().getStringExtra("user_id");
		}
		setShowContent(true, false, false);
		// Unlike the posts screen, cached rows are always shown here, with no own-user check.
		List<Topic> mList;
		try {
			mList = db.findAll(Selector.from(Topic.class).where("type", "=", topicType));
			if (mList != null && mList.size() > 0) {
				mTopicList.addAll(mList);
				for (Topic cachedTopic : mList) {
					mTopicIDList.add(cachedTopic.getTopic_id());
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
		try {
			unregisterReceiver(bcReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	private void setShowContent(boolean showLoading, boolean showFail, boolean showList) {
		if (showLoading) {
			frLoading.setVisibility(View.VISIBLE);
		} else {
			frLoading.setVisibility(View.GONE);
		}

		if (showFail) {
			noDataTps.setVisibility(View.VISIBLE);
		} else {
			noDataTps.setVisibility(View.GONE);
		}

		if (showList) {
			mListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
		}
	}

	/**
	 * talk_topicid is passed as the literal string "null" by both callers.
	 */
	private void getData(String url, final String user_id, final String talk_topicid, final boolean isRefresh) {

		RequestParams params = RequestDataHelper.getTalkInfoParams(talk_topicid, user_id);

		RequestCallBack<String> rc = new RequestCallBack<String>() {

			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				// onLoad runs here before handleData and again in its finally block 500 ms later.
				onLoad();
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {

						handleData(responseInfo.result, isRefresh, false);

					}
				}, 500);

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed request keeps the current list visible and only ends the refresh state.
				setShowContent(false, false, true);
				onLoad();
				LogUtils.v(msg);
			}
		};
		XgsHttpHelper.getDataByGet(url, params, rc, AppContext.getInstance().getApplicationContext());

	}

	private void handleData(String inputStr, boolean isRefresh, boolean isHis) {
		try {
			// Cleared first, so any failure while parsing leaves load-more with no next page.
			more_data_url = "";
			TalkPackage requestResult = RequestDataHelper.getTalkPackageResult(inputStr);
			if (requestResult.getReturn_result() == 1) // 获得服务器数据，合并
			{
				// 0 no 1 yes
				if (requestResult.getShow_more() == 1 && !isHis) {
					more_data_url = requestResult.getMore_url();
				}
				if (requestResult.getTopics() != null) {
					if (isRefresh) // 刷新
					{
						newTopics = requestResult.getTopics();

						// Inserting from the last item down at index 0 keeps the server's order at
						// the top, e.g. [A, B, C] becomes [A, B, C, old...]; no sort follows, so
						// this order is what is shown.
						for (int i = newTopics.size() - 1; i >= 0; i--) {
							Topic newT = newTopics.get(i);
							newT.setType(topicType);
							String topicID = newT.getTopic_id();
							if (mTopicIDList.contains(topicID)) {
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
						
						// The cache is saved after every refresh here, not only for the signed-in
						// user.
						new Handler().postDelayed(saveLocalCache, 500);
					} else
					// 加载历史
					{
						// Older pages go to the end in server order and, lacking topicType, are
						// never cached.
						for (Topic topic : requestResult.getTopics()) {
							String topicID = topic.getTopic_id();
							if (!mTopicIDList.contains(topicID)) {
								mTopicList.add(topic);
								mTopicIDList.add(topicID);
							} else {
								for (Topic oldTopic : mTopicList) {
									if (oldTopic.getTopic_id().equals(topicID)) {
										Topic.deapCopy(topic, oldTopic);
										break;
									}
								}
							}
						}
					}

					// Signals mHandler with what = 0 once the list has changed.
					Message msg = new Message();
					msg.what = 0;
					mHandler.sendMessage(msg);

				}
			}
			// The empty view is shown only when nothing at all is in memory, cached rows included.
			if (mTopicList.size() > 0)
				setShowContent(false, false, true);
			else
				setShowContent(false, true, false);
			LogUtils.v("upload response:" + inputStr);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			onLoad();
		}

	}

	@OnClick (R.id.menu_back)
	public void onClickBack(View v) {
		finish();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
		// The no-data footer appears once the server stops giving a next-page path.
		if (StringUtils.isEmpty(more_data_url)) {

			mListView.setFooterHint(R.string.xlistview_footer_hint_no_data);
		} else {

			mListView.setFooterHint(R.string.xlistview_footer_hint_normal);
		}

	}

	@Override
	public void onRefresh() {
		getData("http://www.community-server.example/api.php/Topic/get_talk", userid, "null", true);
	}
	Runnable saveLocalCache = new Runnable() {
		public void run() {
			// An empty or missing refresh page leaves the existing cache untouched.
			if (newTopics == null || newTopics.size() < 1)
				return;
			// Fewer than 300000 ms since the last save means the write is skipped.
			if ((System.currentTimeMillis() - lastSaveCacheTime) < 1000 * 60 * 5)
				return;
			// 保存
			try {
				// Old rows of this type are removed before saving, so the cache holds exactly the
				// latest refresh page.
				db.delete(Topic.class, WhereBuilder.b("type", "=", topicType));
				db.saveOrUpdateAll(newTopics);

			} catch (DbException e) {
				e.printStackTrace();
			}
			lastSaveCacheTime = System.currentTimeMillis();
		}
	};

	@Override
	public void onLoadMore() {
		// Asks for the next page only when a path is known; otherwise it just resets the list's
		// loading state.
		if (!more_data_url.isEmpty())
			getData("http://www.community-server.example" + more_data_url, userid, "null", false);
		else {
			this.onLoad();
		}
	}
}
