/*
 * Shows the posts of one talk, named by the "talk_name" extra, in a pull-to-refresh list with a
 * header for the talk's name, description, follower count and follow button. On start, cached JSON
 * for that talk is rendered from SharedPreferences, and a refresh 500 ms later fetches live data
 * through getData. Responses are parsed in handleData, merged into mTopicList by topic ID, and the
 * raw text of each refresh response overwrites the cache. more_data_url, taken from each live
 * response, decides whether onLoadMore fetches and which footer hint onLoad shows. Following and
 * unfollowing go through doFollowTalk, whose confirmed result flips is_followed and clears the
 * cache file.
 */
package com.solbedor.xgs.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.solbedor.xgs.bean.Talk;
import com.solbedor.xgs.bean.TalkPackage;
import com.solbedor.xgs.bean.Topic;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.ArrayList;
import java.util.List;

import com.solbedor.xgs.widget.xlistview.XListView;

public class TalkListActivity extends Activity implements XListView.IXListViewListener {

	@ViewInject(R.id.xListView)
	private XListView mListView;
	private Handler mHandler;
	/**
	 * Kept in step with mTopicIDList: each topic added here has its ID added there. handleData
	 * uses the ID list to detect duplicates, and nothing is ever removed from either list.
	 */
	private List<Topic> mTopicList = new ArrayList<Topic>();
	private List<String> mTopicIDList = new ArrayList<String>();
	private TopicListViewAdapter mAdapter = null;
	@ViewInject(R.id.menu_back)
	private ImageView menuBack;
	@ViewInject(R.id.menu_topic)
	private TextView menu_topic;
	@ViewInject(R.id.menu_edit)
	private ImageView menu_edit;
	private SharedPreferences preference;
	/**
	 * Relative path of the next page, where empty means no more pages. It is cleared at the start
	 * of every handleData and set only from a live response whose show_more is 1.
	 */
	private String more_data_url = "";
	/**
	 * Taken from the talk detail of the last parsed response and used by the follow button; null
	 * until a response has been parsed.
	 */
	private String talk_id;

	/**
	 * File name and key prefix of the cache. The key gets "_" plus the talk name appended, so talk
	 * "abc" is stored as SP_TALK_LIST_DATA_abc and every talk shares one file.
	 */
	private final String SP_TALK_LIST = "SP_TALK_LIST";
	private final String SP_TALK_LIST_DATA = "SP_TALK_LIST_DATA";
	private String talk_name = "";
	private TalkInfo mTalkInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_list);
		ViewUtils.inject(this);
		// If the extra is absent this is null, and string concatenation then yields the header
		// "#null#" and a cache key ending in "_null".
		talk_name = this.getIntent().getStringExtra("talk_name");
		mTalkInfo = new TalkInfo();
		//	话题信息头部视图
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headView = factory.inflate(R.layout.talk_header_view, null);
		// Injects the header's views into mTalkInfo rather than the activity. This must happen
		// before initview, which writes to those fields.
		ViewUtils.inject(mTalkInfo, headView);
		mListView.addHeaderView(headView);

		initview();
	}

	private void initview() {
		menu_topic.setText("话题讨论");
		mTalkInfo.item_talk_name.setText("#" + talk_name + "#");
		mHandler = new Handler();

		mAdapter = new TopicListViewAdapter(this, mTopicList);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		// The action depends on the current is_followed value. The flag itself flips only after
		// the server confirms, in handleFollowTalkResult.
		mTalkInfo.btn_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String act = "";
				if (mTalkInfo.is_followed) {
					act = "del";
				} else {
					act = "add";
				}
				doFollowTalk(talk_id, act);
			}

		});

		preference = getApplicationContext().getSharedPreferences(SP_TALK_LIST, 0);
		String tmpData = "";
		if (preference != null) {
			tmpData = preference.getString(SP_TALK_LIST_DATA + "_" + talk_name, "");
		}
		if (!tmpData.isEmpty()) {
			// Cached data is merged as a refresh, so it is prepended. It is also marked as
			// history, so more_data_url stays empty and load-more stays off until live data
			// arrives.
			handleData(tmpData, true, true);
		}

		// Starts the list's refresh 500 ms after setup, so any cached content is shown first.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.startRefresh();
			}
		}, (long) 500);
	}

	/**
	 * A null talk leaves the header untouched. A follow value other than 1 does not reset
	 * is_followed, and an empty description hides the description view.
	 */
	private void initTalkInfo(Talk talkInfo) {
		if (talkInfo != null) {
			mTalkInfo.item_follow_num.setText(String.valueOf(talkInfo.getNums()));
			//是否关注
			if (talkInfo.getFollow() == 1) {
				mTalkInfo.is_followed = true;
				mTalkInfo.btn_follow.setBackgroundResource(R.drawable.nd_follow_normal);
			}
			//话题介绍
			if (StringUtils.isEmpty(talkInfo.getDesc())) {
				mTalkInfo.item_talk_desc.setVisibility(View.GONE);
			} else {
				mTalkInfo.item_talk_desc.setText(talkInfo.getDesc());
			}
		}
	}

	/**
	 * Callers pass the literal string "null" as userId. isRefresh decides both how handleData
	 * merges the topics and whether the response is cached.
	 */
	private void getData(String url, String userId, String talkKey, final boolean isRefresh) {
		RequestParams params = RequestDataHelper.getTalkInfoParams(talkKey, userId);
		final RequestCallBack<String> callBack = new RequestCallBack<String>() {

			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				// Parsing is delayed 500 ms on the main handler, while the caching below runs
				// immediately, so the raw text is stored before handleData has checked it.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						handleData(responseInfo.result, isRefresh, false);
					}
				}, (long) 500);
				// Only refresh responses are cached, so the stored entry always holds a first page
				// and never a load-more page.
				if (preference != null && isRefresh) {
					SharedPreferences.Editor localEditor = preference.edit();
					localEditor.putString(SP_TALK_LIST_DATA + "_" + talk_name, responseInfo.result);
					localEditor.commit();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure only stops the refresh and load-more indicators and logs the message.
				onLoad();
				LogUtils.v(msg);
			}
		};
		XgsHttpHelper.getDataByGet(url, params, callBack, AppContext.getInstance().getApplicationContext());
	}

	private void handleData(String inputStr, boolean isRefresh, boolean isHis) {
		try {
			more_data_url = "";
			TalkPackage requestResult = RequestDataHelper.getTalkPackageResult(inputStr);
			// talk_id is read before return_result is checked, so it is updated even from a
			// response that reports failure.
			talk_id = requestResult.getTalk_detail().getId();
			if (requestResult.getReturn_result() == 1) {
				// 是否有加载更多
				if (requestResult.getShow_more() == 1 && !isHis) {
					more_data_url = requestResult.getMore_url();
				}
				// 合并话题数据
				if (isRefresh) {
					List<Topic> newTopics = requestResult.getTopics();
					// Walks the new page from last to first, putting each unseen topic at index 0
					// so the page keeps its server order at the top. For example, new [A, B] onto
					// [C]: B gives [B, C], then A gives [A, B, C].
					for (int i = newTopics.size() - 1; i >= 0; i--) {
						Topic newT = newTopics.get(i);
						String topicID = newT.getTopic_id();
						// A known ID is not inserted again. Instead, Topic.deapCopy is called with
						// the new and the existing object, and the list position stays the same.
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
				} else {
					// A load-more page is appended at the end in server order, with the same
					// duplicate handling as a refresh.
					for (Topic newT : requestResult.getTopics()) {
						String topicID = newT.getTopic_id();
						if (mTopicIDList.contains(topicID)) {
							for (Topic oldTopic : mTopicList) {
								if (oldTopic.getTopic_id().equals(topicID)) {
									Topic.deapCopy(newT, oldTopic);
									break;
								}
							}
						} else {
							mTopicList.add(newT);
							mTopicIDList.add(topicID);
						}
					}
				}
				mAdapter.notifyDataSetChanged();
			}

			// The header is refreshed even when return_result is not 1.
			initTalkInfo(requestResult.getTalk_detail());

			LogUtils.v("upload response:" + inputStr);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even after a parse exception, so the list indicators always stop and the footer
			// hint matches more_data_url.
			onLoad();
		}

	}

	/**
	 * The follow button passes talk_id here, even though the parameter is named talkName.
	 */
	private void doFollowTalk(String talkName, String act) {
		RequestParams params = RequestDataHelper.getFollowTalkParams(talkName, act);
		String url = "http://app.backend.example/api.php/Topic/follow_talk";
		final RequestCallBack<String> callBack = new RequestCallBack<String>() {

			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						handleFollowTalkResult(responseInfo.result);
					}
				}, (long) 500);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.v(msg);
			}
		};
		XgsHttpHelper.getDataByGet(url, params, callBack, AppContext.getInstance().getApplicationContext());
	}

	private void handleFollowTalkResult(String inputStr) {
		try {
			TalkPackage requestResult = RequestDataHelper.getTalkPackageResult(inputStr);
			//关注或取消关注后先清掉上次列表缓存
			AppContext.getInstance().cleanPreference(SP_TALK_LIST);

			if (requestResult.getReturn_result() == 1) {
				// Flips only on a confirmed result. The drawables here mirror initTalkInfo:
				// followed uses nd_follow_normal, unfollowed uses nd_follow_selected.
				mTalkInfo.is_followed = mTalkInfo.is_followed ? false : true;
				if (mTalkInfo.is_followed) {
					mTalkInfo.btn_follow.setBackgroundResource(R.drawable.nd_follow_normal);
				} else {
					mTalkInfo.btn_follow.setBackgroundResource(R.drawable.nd_follow_selected);
				}
			}
			LogUtils.v("response:" + inputStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@OnClick(R.id.menu_back)
	public void onClickBack(View v) {
		finish();
	}

	@OnClick(R.id.menu_edit)
	public void onClickEdit(View v) {
		Intent intent = new Intent();
		intent.putExtra("talk_name", talk_name);
		intent.setClass(v.getContext(), PublishPostsActivity.class);
		startActivity(intent);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");

		if (StringUtils.isEmpty(more_data_url)) {
			mListView.setFooterHint(R.string.xlistview_footer_hint_no_data);
		} else {
			mListView.setFooterHint(R.string.xlistview_footer_hint_normal);
		}
	}

	@Override
	public void onRefresh() {
		// A refresh always requests the first page by talk name. handleData then merges it at the
		// top.
		getData("http://app.backend.example/api.php/Topic/get_talk", "null", talk_name, true);
	}

	@Override
	public void onLoadMore() {
		// more_data_url is a path that is appended to the server host; when it is empty, only the
		// indicators are stopped.
		if (!more_data_url.isEmpty()) {
			getData("http://app.backend.example" + more_data_url, "null", talk_name, false);
		} else {
			onLoad();
		}
	}

	/**
	 * Holder for the views injected from talk_header_view. is_followed mirrors the follow state
	 * last reported or confirmed by the server.
	 */
	static class TalkInfo {
		@ViewInject(R.id.item_talk_name)
		private TextView item_talk_name;
		@ViewInject(R.id.item_talk_desc)
		private TextView item_talk_desc;
		@ViewInject(R.id.item_follow_num)
		private TextView item_follow_num;
		@ViewInject(R.id.btn_follow)
		private Button btn_follow;
		private boolean is_followed = false;
	}

}
