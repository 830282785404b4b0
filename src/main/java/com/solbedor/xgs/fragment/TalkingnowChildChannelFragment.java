/*
 * Shows a pull-to-refresh, load-more list of topics for one channel, which initChannelData
 * chooses. Switching channel clears the list, paints that channel's cached first page from shared
 * preferences, then always fetches a fresh one. A refresh merges new topics at the top and
 * load-more merges them at the bottom; both skip ids already in mTopicIDList. Every outcome ends
 * in onLoad, which stops the list indicators and sets the footer from more_data_url.
 */
package com.solbedor.xgs.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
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

public class TalkingnowChildChannelFragment extends Fragment implements XListView.IXListViewListener {

	@ViewInject(R.id.xListView)
	private XListView mListView;
	
	private Handler mHandler;
	
	private List<Topic> mTopicList = new ArrayList<Topic>();
	
	/**
	 * Kept in step with mTopicList: it holds each shown topic id once and is the only duplicate
	 * check.
	 */
	private List<String> mTopicIDList = new ArrayList<String>();
	
	private TopicListViewAdapter mAdapter = null;
	
	/**
	 * Relative path of the next page, appended to the host in onLoadMore; empty means there are no
	 * more pages.
	 */
	private String more_data_url = "";
	
	private String channel_id;
	
	private SharedPreferences preference;
	
	private final String SP_CHANNEL_TALKINGNOA = "SP_CHANNEL_TALKINGNOA";
	private final String SP_CHANNEL_TALKINGNOA_DATA = "SP_CHANNEL_TALKINGNOA_DATA";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_talkingnow_hot, container,
				false);
		ViewUtils.inject(this, view); // 注入view和事件
		
		initview();

		return view;
	}
	
    private void initview() {
        
 		mHandler = new Handler();
 		
 		mAdapter = new TopicListViewAdapter(getActivity(), mTopicList);
 		mListView.setAdapter(mAdapter);
 		mListView.setPullLoadEnable(true);
 		mListView.setPullRefreshEnable(true);
 		mListView.setXListViewListener(this);
 		
 		// Created here, so calling initChannelData before onCreateView finds no preference and
 		// skips the cache.
 		preference = getActivity().getApplicationContext().getSharedPreferences(SP_CHANNEL_TALKINGNOA, Context.MODE_PRIVATE);

    	
    }

	public void initChannelData(String channelId){

		if(mTopicIDList !=null){
			mTopicIDList.clear();
		}
		if(mTopicList!= null){
			mTopicList.clear();
		}
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
		
		channel_id = channelId;
		String tmpData = "";
    	if(preference != null){
    		// Cache keys carry the channel id, so each channel keeps its own first page.
    		tmpData = preference.getString(SP_CHANNEL_TALKINGNOA_DATA+"_"+channel_id, "");
    	}
		 
    	if(tmpData.isEmpty()){
    		getData("http://app.backend.example/api.php/Topic/get_topic_for_channel", "null", channel_id, "null", "null",true);
    	}else{
    		// isHis true keeps more_data_url empty, so load-more stays off until the live answer
    		// arrives.
    		handleData(tmpData, true, true);

    		getData("http://app.backend.example/api.php/Topic/get_topic_for_channel", "null", channel_id, "null", "null",true);
    	}
    	
	}

    private void getData(String url,String userId,final String channelId,String ocId,String isShowHot,final boolean isRefresh){   

	     RequestParams params = RequestDataHelper.getTopicParams(userId,channelId,ocId,isShowHot,"null");      
	     XgsHttpHelper.getDataByGet(url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(final ResponseInfo<String> responseInfo) {
						
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Drops a reply for a channel that is no longer current, since
								// initChannelData may switch channel while a request is still
								// pending.
								if(!TextUtils.equals(channelId, channel_id)){
									return;
								}
								handleData(responseInfo.result, isRefresh, false);
							}
						}, 500);
						
						// Only first-page refresh responses are cached, under the requesting
						// channel's key, even when the channel has since changed.
						if(preference != null && isRefresh){
				    		SharedPreferences.Editor localEditor = preference.edit();
				    		localEditor.putString(SP_CHANNEL_TALKINGNOA_DATA+"_"+channelId, responseInfo.result); 
					    	localEditor.commit();
				    	}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.v(msg);
						onLoad();
					}
				}, AppContext.getInstance().getApplicationContext());

    }

	private void handleData(String inputStr, boolean isRefresh, boolean isHis) {
		try {
			// Cleared first so that a failed parse or a return code other than 1 leaves no stale
			// next-page path.
			more_data_url = "";
			TopicPackage requestResult = RequestDataHelper
					.getTopicPackageResult(inputStr);
			if (requestResult.getReturn_result() == 1) {

				if(requestResult.getShow_more() == 1 && !isHis){
					more_data_url = requestResult.getMore_url();
				}
				
				if(isRefresh){
					List<Topic> newTopics = requestResult.getTopics();

					// Walking the batch backward while inserting at index 0 keeps its order. For a
					// new batch A, B, C where B is already shown, C goes in first and then A
					// before it, giving A, C, then the older topics.
					for(int i = (newTopics.size() - 1); i >= 0; i--){
						Topic newT = newTopics.get(i);
						String topicID = newT.getTopic_id();
						if(!mTopicIDList.contains(topicID)){
							mTopicList.add(0, newT);
							mTopicIDList.add(topicID);
						}
					}
				}else {
					for (Topic newT : requestResult.getTopics()) {
						String topicID = newT.getTopic_id();
						if (!mTopicIDList.contains(topicID)) {
							mTopicList.add(newT);
							mTopicIDList.add(topicID);
						}
					}
				}


				mAdapter.notifyDataSetChanged();

			}
			LogUtils.v("upload response:" + inputStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after an exception, so the refresh and load-more indicators always stop.
		onLoad();

	}
	
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
		
		// The footer shows the no-data hint whenever there is no next-page path.
		if(StringUtils.isEmpty(more_data_url)){
			mListView.setFooterHint(R.string.xlistview_footer_hint_no_data);
		}else{
			mListView.setFooterHint(R.string.xlistview_footer_hint_normal);
		}
	}

	@Override
	public void onRefresh() {
		if(!StringUtils.isEmpty(channel_id)){
			getData("http://app.backend.example/api.php/Topic/get_topic_for_channel", "null", channel_id, "null", "null",true);
		}
	}

	@Override
	public void onLoadMore() {
		if(!StringUtils.isEmpty(channel_id)){
			// With no next page, or with no channel, the request is skipped and onLoad only stops
			// the indicators and resets the footer.
			if(!more_data_url.isEmpty()){
				getData("http://app.backend.example"+more_data_url, "null", channel_id, "null", "null",false);
			}else{
				onLoad();
			}
		}else{
			onLoad();
		}
	}

	
}
