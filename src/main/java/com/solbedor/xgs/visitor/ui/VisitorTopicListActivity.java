/*
 * Shows logged-out visitors a feed of hot topics. On creation it first renders the last refreshed
 * response cached in SharedPreferences, and the first instance in the process then starts a live
 * refresh. A refresh fetches the first page, merges it at the top, records the highest topic id in
 * AppContext and re-caches the raw response. Load-more follows the more_url returned with the last
 * live page. mTopicList and mTopicIDList are updated together to keep topics unique, the adapter
 * is refreshed through a handler message, and onLoad resets the list indicators and the
 * empty-state layout.
 */
package com.solbedor.xgs.visitor.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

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
import com.solbedor.xgs.fragment.IntRemindNewData;
import com.solbedor.xgs.fragment.IntScroll2TopRefresh;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.ArrayList;
import java.util.List;

import com.solbedor.xgs.widget.xlistview.XListView;

/**
 * 游客也就是未登录用户浏览到的主界面
 */
public class VisitorTopicListActivity extends Activity implements XListView.IXListViewListener, IntScroll2TopRefresh,IntRemindNewData {

	@ViewInject(R.id.xListView)
	private XListView mListView;
	@ViewInject(R.id.noTopicLayout) private LinearLayout noTopicLayout;
	/**
	 * Path of the next page, taken from the last live response when show_more is 1. It is cleared
	 * at the start of every handleData, and an empty value means load-more just stops.
	 */
	private String more_data_url = "";
	/**
	 * Static, so it outlives this activity. Only the first instance created in the process
	 * schedules the automatic refresh.
	 */
	private static boolean isFirstInit = true;
	private final String SP_HOT_TALKINGNOA = "SP_HOT_TALKINGNOA"; //用于保存热议的软件偏好设置的xml名字
	private final String SP_HOT_TALKINGNOA_DATA = "SP_HOT_TALKINGNOA_DATA"; //热议数据在偏好设置中的键名
	private SharedPreferences preference;

	protected TopicListViewAdapter mAdapter = null;

	protected final int UPDATE_TOPIC_INFO = 0;

	protected List<Topic> mTopicList = new ArrayList<Topic>(); // 话题街页面显示的话题列表
	/**
	 * Kept parallel to mTopicList: every topic appended to one has its id appended to the other,
	 * so each id appears at most once in both.
	 */
	protected List<String> mTopicIDList = new ArrayList<String>(); // 用于话题去重

	/**
	 * Created during field initialisation on the main thread. The adapter is notified through it
	 * after handleData has changed mTopicList.
	 */
	protected Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case UPDATE_TOPIC_INFO:

				mAdapter.notifyDataSetChanged();

				break;

			default:
				break;
			}
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitor_topic_list);
		ViewUtils.inject(this);

		initview();
	}

	/**
	 * 初始化界面和数据
	 */
	public void initview() {
		mAdapter = new TopicListViewAdapter(this, mTopicList);
		mListView.setAdapter(mAdapter);

		// 下拉刷新， 上拉加载更多
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);

		mListView.setXListViewListener(this);
		
		preference = this.getApplicationContext().getSharedPreferences(SP_HOT_TALKINGNOA, Activity.MODE_PRIVATE);
		String tmpData = "";
		if(preference!= null){
			tmpData = preference.getString(SP_HOT_TALKINGNOA_DATA, "");
		}
		
		// The cached page is handled as a refresh with isHis true, so its more_url is ignored and
		// load-more stays inert until a live response arrives.
		if(!tmpData.isEmpty()){
			handleData(tmpData, true, true);
		}
		 
		if(isFirstInit) {
			// Delayed 500 ms. isFirstInit is cleared inside the runnable, so later instances skip
			// the automatic refresh.
			mHandler.postDelayed(new Runnable(){
			    @Override
			    public void run() {
			    	getRefreshData();
			    	isFirstInit = false;
			    }}, 500);
		}
	}

	
	/**
	 * 向服务器请求数据
	 * @param url
	 * @param user_id
	 * @param last_id
	 * @param channel_id
	 * @param show_hot
	 * @param isRefresh
	 */
	private void getData(String url, String user_id, String last_id,
			String channel_id, String show_hot, final boolean isRefresh) {
		RequestParams params = RequestDataHelper.getTopicParams(user_id, last_id,
				channel_id, show_hot, "null");
		XgsHttpHelper.getDataByGet(url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Parsing is delayed 500 ms on mHandler, but the cache write below happens
						// at once and only for refresh responses, so the cache always holds the
						// newest first page.
						mHandler.postDelayed(new Runnable() {
							public void run() {
								handleData(responseInfo.result, isRefresh, false);
							}
						}, 500);
					    if(preference!=null && isRefresh){
					        SharedPreferences.Editor localEditor = preference.edit();
					        localEditor.putString(SP_HOT_TALKINGNOA_DATA, responseInfo.result);
					        localEditor.commit();
					    }
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.v(msg);
						// onLoad is needed here to stop the refresh or load-more indicator,
						// because handleData, which otherwise calls it, never runs after a
						// failure.
						onLoad();
					}
				}, AppContext.getInstance().getApplicationContext());

	}

	/**
	 * 处理从服务器返回的话题列表信息
	 * @param inputStr
	 * @param isRefresh
	 */
	private void handleData(String inputStr, boolean isRefresh, boolean isHis) {
		try {
			more_data_url = "";
			TopicPackage requestResult = RequestDataHelper
					.getTopicPackageResult(inputStr);  //这个方法中把json的数据已经全部转变成了topicPackage的数据
			if (requestResult.getReturn_result() == 1) {
				if (requestResult.getShow_more() == 1 && !isHis) {
					more_data_url = requestResult.getMore_url();
				}

				// 下拉刷新
				if (isRefresh) {

					// On refresh the page is walked from last to first, and unknown topics are
					// inserted at index 0, which keeps the page order at the top. For example,
					// page [A,B,C] inserts C, then B, then A, giving [A,B,C,old...]. Known ids are
					// overwritten in place and keep their position.
					String lastTopicID = "";
					List<Topic> newTopics = requestResult.getTopics();
					if (newTopics.size() > 0) {
						lastTopicID = newTopics.get(0).getTopic_id();
					}
					for (int i = newTopics.size() - 1; i >= 0; i--) {
						Topic newT = newTopics.get(i);
						String topicID = newT.getTopic_id();
						if (mTopicIDList.contains(topicID)) {
							for (Topic oldT : mTopicList) {
								if (oldT.getTopic_id().equals(topicID)) {

									Topic.deapCopy(newT, oldT);  //把newT 复制到 oldT

									break;
								}
							}
						} else {
							mTopicList.add(0, newT);
							mTopicIDList.add(topicID);
						}
						// Keeps the largest id of the page by String compareTo, so ordering is
						// lexicographic: between "104" and "105", "105" is kept.
						if (lastTopicID
								.compareTo(newTopics.get(i).getTopic_id()) < 0) {
							lastTopicID = newTopics.get(i).getTopic_id();
						}
					}

					AppContext.getInstance().setLastHotTopicID(lastTopicID);
				}

				// 上拉加载更多
				else {
					// Load-more appends new topics in page order at the end, while topics already
					// shown are updated in place.
					for (Topic newT : requestResult.getTopics()) {
						String topicID = newT.getTopic_id();
						if (!mTopicIDList.contains(topicID)) {
							mTopicList.add(newT);
							mTopicIDList.add(topicID);
						} else {
							for (Topic oldT : mTopicList) {
								if (oldT.getTopic_id().equals(topicID)) {
									Topic.deapCopy(newT, oldT);
									break;
								}
							}
						}
					}

				}

				// Sent only when return_result is 1, so a failed response leaves the adapter
				// untouched.
				Message msg = new Message();
				msg.what = UPDATE_TOPIC_INFO;
				mHandler.sendMessage(msg);

			}

			LogUtils.v("upload response:" + inputStr);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every outcome, including parse exceptions and the cached load in initview,
			// so the indicators always stop and the empty layout matches the list.
			onLoad();
		}

	}

	@Override
	public void onRefresh() {
		getData("http://app.example/api.php/Visitor/get_topic_for_hot", "null",
				"null", "null", "yes", true);
	}

	@Override
	public void onLoadMore() {

		// Without a next-page path no request is made, and onLoad is called directly so the footer
		// does not stay spinning.
		if (!more_data_url.isEmpty()) {
			getData("http://app.example" + more_data_url, "null",
					"null", "null", "yes", false);
		}
		else{
			onLoad();
		}
	}

	/**
	 * 上拉和下拉菜单复原
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");

		// The empty-state layout is visible exactly when no topic is held, whether the fetch
		// failed or returned nothing.
		if(mTopicList.size() == 0){
			noTopicLayout.setVisibility(View.VISIBLE);
		}
		else{
			noTopicLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void scroll2Top() {
		if(mListView != null ){
			mListView.setSelection(0);
		}
	}

	@Override
	public void getRefreshData() {
		if(mListView != null ){
			mListView.startRefresh();
		}
	}

	private String remindNewData = "";
	
	@Override
	public void remindNewData(String newDataString) {
		// Only stored; nothing else in this class reads it.
		remindNewData = newDataString;
	}

    /**
     * 点击返回按钮 返回到游客首页
     * @param v
     */
	@OnClick(R.id.menu_back) 
	private void onClickBack(View v) {
		// FLAG_ACTIVITY_CLEAR_TOP returns to an existing VisitorIndexActivity, clearing activities
		// above it instead of stacking a new copy.
		Intent intent = new Intent();
		intent.setClass(this, VisitorIndexActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

    /**
     * 点击刷新按钮, 重新获取网络数据
     * @param view
     */
	@OnClick(R.id.tap2Refresh) 
	private void onClickRefresh(View view) {
		// Hidden before restarting; onLoad shows it again if the list is still empty afterwards.
		noTopicLayout.setVisibility(View.GONE);
        if (mListView != null) {
            mListView.startRefresh();
        }		
	}
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the visitor index with CLEAR_TOP, then still passes the event to
        // super so the default back handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        Intent intent = new Intent();
        intent.setClass(this, VisitorIndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
