/*
 * Shows the friends' topic feed in a pull-to-refresh list that starts from topics cached in the
 * user's database and then fetches from the server. Opening the screen sets the friend_post unread
 * count to zero. Refresh and load-more both go through getData, and its response reaches
 * handleData after a short delay. handleData merges topics by id into the inherited mTopicList and
 * mTopicIDList, sorts them newest first and picks the visible view. saveLocalCache writes
 * refreshed pages back to the cache at most every five minutes, and onLoad closes the list's
 * loading indicators after each request.
 */
package com.solbedor.xgs.friends.ui;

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
import com.solbedor.xgs.bean.message.MessageCategory;
import com.solbedor.xgs.request.helper.NoReadMsgHelper;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.solbedor.xgs.widget.xlistview.XListView;

/**
 * 好友动态页面
 */
public class FriendTopicActivity extends BaseActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.menu_back)
	private ImageView menuBack;
	@ViewInject(R.id.no_data_tps)
	private LinearLayout noDataTps;
	@ViewInject(R.id.xListView)
	private XListView mListView;
	@ViewInject(R.id.fr_loading)
	private LinearLayout frLoading;
	@ViewInject(R.id.menu_topic)
	private TextView menu_topic;
	/**
	 * Relative path of the next page; an empty value means there is nothing more to load. It is
	 * cleared at the start of each handleData.
	 */
	private String more_data_url = "";
	private DbUtils db ;
	private static final String topicType ="friendTopicList"; //数据库操作此条数据标识。
	/**
	 * Topics from the latest refresh, kept static for saveLocalCache, which caches only this page.
	 */
	private static List<Topic> newTopics;
	/**
	 * Static, so the five-minute save limit holds across instances of this screen.
	 */
	private static long lastSaveCacheTime = 0L;
	private MessageCategory mCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_topic);
		ViewUtils.inject(this); // 注入view和事件
		db = DbUtils.create(this, AppContext.getUserDbName());
		
		mCategory = new MessageCategory();
		mCategory.setMsgType("friend_post");
		mCategory.setNoReadNum(0);
		// The unread broadcast goes out only if the database update succeeds.
		try {
			db.update(mCategory, WhereBuilder.b("msgType", "=", "friend_post"), "noReadNum");
	    	NoReadMsgHelper.sendBroadcastToUpdateNoReadMsg("friend_post", 0);
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		
		initview();
	}
	
	public void initview(){
		super.initview();
		
		registerAction("com.solbedor.xgs.changeTopic");
		menu_topic.setText("好友动态");
		mAdapter = new TopicListViewAdapter(this, mTopicList);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);//设置可加载更多
		mListView.setPullRefreshEnable(true);//设置可下拉刷新
		mListView.setXListViewListener(this);
		try {
			// The type column separates these cached topics from other cached topics.
			List<Topic> mList = db.findAll(Selector.from(Topic.class).where("type", "=", topicType));
			// With cached rows the list shows at once; otherwise the loading view stays up until
			// the first response.
			if(mList != null && mList.size()>0){
				mTopicList.addAll(mList);
				for(Topic t : mList){
					mTopicIDList.add(t.getTopic_id());
				}
				mAdapter.notifyDataSetChanged();
				setShowContent(false, false, true);
			}else{
				setShowContent(true, false, false);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Starts a refresh on every open, even when the cache has already filled the list.
		mListView.startRefresh();
	}
	
	@Override
	protected void onDestroy() {
		try{
			unregisterReceiver(bcReceiver);
		}catch(Exception e){}
		super.onDestroy();
	}
	
	/**
	 * The flag sent to the server is "1" for a refresh and "0" for a load-more request.
	 */
	private void getData(String url,final boolean isRefresh) {
		RequestParams params = null;
		if(isRefresh) {
			params = RequestDataHelper.getFriendTopicParams("1");
		} else {
			params = RequestDataHelper.getFriendTopicParams("0");
		}
		XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				LogUtils.v("获取好友圈 response:" + responseInfo.result);
				// The parsed result is applied 500 ms later through mHandler.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						handleData(responseInfo.result,isRefresh,false);
					}
				}, 500);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.v(msg);
				// On failure the list stays visible, even if it is empty, and the indicators stop.
				setShowContent(false, false, true);
				onLoad();
			}
		}, AppContext.getInstance().getApplicationContext());

	}
	
	
	/**
	 * Each flag sets its own view VISIBLE or GONE, independently of the other two.
	 */
	private void setShowContent(boolean showLoading,boolean showFail,boolean showList) {
		if(showLoading) {
			frLoading.setVisibility(View.VISIBLE);
		} else {
			frLoading.setVisibility(View.GONE);
		}
		
		if(showFail) {
			noDataTps.setVisibility(View.VISIBLE);
		} else {
			noDataTps.setVisibility(View.GONE);
		}
		
		if(showList) {
			mListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
		}
	}

	private void handleData(String inputStr,final boolean isRefresh,boolean isHis) {
        try {
            // Cleared first, so a failed parse, a result other than 1 or a show_more other than 1
            // all end paging. isHis true also suppresses the next page.
            more_data_url = "";
            TopicPackage requestResult = RequestDataHelper.getTopicPackageResult(inputStr);
            if (requestResult.getReturn_result()==1) {
                if (requestResult.getShow_more() == 1 && !isHis) {
                    more_data_url = requestResult.getMore_url();
                }
                if(requestResult.getTopics() !=null){
                	if(isRefresh){
                		newTopics = requestResult.getTopics();
                		// Walking backwards and inserting at index 0 keeps the server's order at
                		// the top: new ids A, B, C make the list A, B, C, then the old topics. Ids
                		// already listed are updated in place through Topic.deapCopy rather than
                		// added twice.
                		for(int i = newTopics.size()-1 ; i >=0 ;i--){//倒序遍历，新话题插到列表头部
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
                				//更新
                			}else{
                				//加到集合里
                				mTopicList.add(0,newT);
                				mTopicIDList.add(topicID);
                			}
                		}
                		//刷新Cache
                		new Handler().postDelayed(saveLocalCache, 500);
                	}else{
                		// Load-more appends unseen topics at the end and updates known ones in
                		// place.
                		for(Topic t : requestResult.getTopics()){
                			String topicID = t.getTopic_id();
                			if(!mTopicIDList.contains(topicID)){
                				mTopicList.add(t);
                				mTopicIDList.add(topicID);
                			}else{
                				for(Topic oldTopic : mTopicList){
                					if(oldTopic.getTopic_id().equals(topicID)){
                						Topic.deapCopy(t, oldTopic);
                						break;
                					}
                				}
                			}
                		}
                	}
                	// This sort sets the final order, so the insert positions above matter only
                	// until here.
                	Collections.sort(mTopicList,new ListItemComparable());//重新排序
                	Message msg = new Message();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }
            }
            // The no-data view shows only when the merged list is empty.
            if(mTopicList.size() > 0){
            	setShowContent(false, false, true);
            }else{
            	setShowContent(false, true, false);
            }
            LogUtils.v("好友圈 response:" + inputStr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception, so the indicators always stop.
            onLoad();
        }

	}
	
	
	private class ListItemComparable implements Comparator{
		@Override
		public int compare(Object t1, Object t2) {
			Topic topic1 = (Topic)t1;
			Topic topic2 = (Topic)t2;
			// The arguments are swapped, so larger realtime values sort first.
			return (topic2.getRealtime().compareTo(topic1.getRealtime()));
		}
	}
		

	
	@OnClick(R.id.menu_back)
	public void onClickBack(View view) {
		finish();
	}
	

	
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
		// The footer hint tells whether another page can be loaded.
		if(StringUtils.isEmpty(more_data_url)){
        	mListView.setFooterHint(R.string.xlistview_footer_hint_no_data);
        }else{
        	mListView.setFooterHint(R.string.xlistview_footer_hint_normal);
        }
	}


	@Override
	public void onRefresh() {
		getData("http://app.example/api.php/Friend/friend_dynamic",true);
	}


	@Override
	public void onLoadMore() {
		// With no next page, only the indicators are closed.
		if (!more_data_url.isEmpty()) {
			LogUtils.i("加载更多url====>http://app.example"+ more_data_url);
			getData("http://app.example" + more_data_url,false);
        }else{
        	onLoad();
        }
		
	}
	
	Runnable saveLocalCache = new Runnable() {
		@Override
		public void run() {
			if(newTopics == null || newTopics.size() <1 ){
				return;
			}
			// At most one save per 300000 ms: after a save at minute 0, a refresh at minute 4
			// skips and one at minute 6 saves. The delete-then-save replaces every cached row of
			// this type with newTopics.
			if ((System.currentTimeMillis() - lastSaveCacheTime) >= 5 * 60 * 1000L) {
				try {
					db.delete(Topic.class, WhereBuilder.b("type", "=", topicType));
					db.saveOrUpdateAll(newTopics);
				} catch (DbException e) {
					e.printStackTrace();
				}
				lastSaveCacheTime = System.currentTimeMillis();
			}
		}
	};
	

}
