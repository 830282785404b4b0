/*
 * Base for topic-list fragments: holds the topic list, its parallel list of topic IDs and the
 * adapter shown over them. updateTopicInfo edits a cached topic in place from an Intent's extras
 * and only sets isDataUpdated. onResume then redraws the adapter once and clears the flag, so
 * several updates arriving while the fragment is hidden cost a single refresh.
 */
package com.solbedor.xgs.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lidroid.xutils.util.LogUtils;
import com.solbedor.xgs.adapter.TopicListViewAdapter;
import com.solbedor.xgs.bean.Topic;
import com.solbedor.xgs.util.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class BaseFragment extends Fragment {

	/**
	 * Kept in step with mTopicIDList: a "delete" action removes the entry from both lists.
	 */
	protected List<Topic> mTopicList=new ArrayList<>();
	protected List<String> mTopicIDList=new ArrayList<>();
	protected TopicListViewAdapter mAdapter=null;
	protected final int UPDATE_TOPIC_INFO=0;
	/**
	 * Set by updateTopicInfo and cleared by onResume after the adapter is redrawn.
	 */
	protected boolean isDataUpdated=false;
	
	
	/*根据传入的Intent更新话题列表中对应话题的点赞、收藏、评论信息,
	*列表在onResume时刷新*/
	public void updateTopicInfo(Intent intent){
		String topicID=intent.getStringExtra("topic_id");
		// Nothing to do without an ID or without cached topics. Topics are matched by exact
		// getTopic_id equality, and the first match wins.
		if(StringUtils.isEmpty(topicID) || mTopicList==null || mTopicList.size()==0){
			return;
		}
		
		Topic mTopic=null;	
		for(Topic topic:mTopicList){
			if(topic.getTopic_id().equals(topicID)){
				mTopic=topic;
				break;
			}
		}
		if(mTopic!=null){
		
			
			String mAction=intent.getAction();
			// A missing "change_value" extra reads as 0, which matches neither branch below, so
			// only "delete" acts on it.
			int changeDelta=intent.getIntExtra("change_value", 0);
			String actionType=intent.getStringExtra("action");
			if(actionType.equals("like")){
				if(changeDelta==1){
					if(mTopic.getAct_like().equals("yes")){
						mTopic.setAct_like("no");
						mTopic.setLike_num(mTopic.getLike_num()+1);
					}
					
					LogUtils.i("点赞后列表的赞数====>"+mTopic.getLike_num());
				}else if(changeDelta==-1){
					if(mTopic.getAct_like().equals("no")){
						mTopic.setAct_like("yes");
						mTopic.setLike_num(mTopic.getLike_num()-1);
					}
					LogUtils.i("取消赞后列表的赞数====>"+mTopic.getLike_num());
				}
			}else if(actionType.equals("favor")){
				
				if(changeDelta==1){
					if(mTopic.getAct_favor().equals("yes")){
						mTopic.setAct_favor("no");
						mTopic.setFavor_num(mTopic.getFavor_num()+1);
					}
				}else if(changeDelta==-1){
					if(mTopic.getAct_favor().equals("no")){
						mTopic.setAct_favor("yes");
						mTopic.setFavor_num(mTopic.getFavor_num()-1);
					}
				}
			}else if(actionType.equals("comment")){
				
				if(changeDelta==1){
					// Comment counts change by exactly one per Intent; any other delta leaves the
					// count unchanged.
					mTopic.setReply_num(mTopic.getReply_num()+1);
				}else if(changeDelta==-1){
					mTopic.setReply_num(mTopic.getReply_num()-1);
				}
			}else if(actionType.equals("delete")){
				mTopicList.remove(mTopic);
				mTopicIDList.remove(topicID);
			}
			
			isDataUpdated=true;
		}
	}
	
	public BaseFragment() {
		super();
	}
	
	/**
	 * Sorts topics newest first: t2 is compared against t1, so a later realtime value comes before
	 * an earlier one.
	 */
	protected class ListItemComparable implements Comparator{

		@Override
		public int compare(Object t1, Object t2) {
			Topic topic1=(Topic)t1;
			Topic topic2=(Topic)t2;
			return topic2.getRealtime().compareTo(topic1.getRealtime());
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//更新列表
		if(isDataUpdated){
			mAdapter.notifyDataSetChanged();
			isDataUpdated=false;
		}
	}
}
