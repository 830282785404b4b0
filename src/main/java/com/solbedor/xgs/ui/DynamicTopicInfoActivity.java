/*
 * Shows the user's "post" notice messages in a pull-to-refresh list backed by a local database
 * cache. onCreate clears the unread count for the post category, shows any cached post rows, and
 * then starts a refresh. Refresh and load-more both call one GET endpoint with a page size and a
 * nowTime cursor. handleDynamicTopicInfoData replaces the list on refresh or appends unseen items
 * on load-more, moving nowTime to each added item's fromTime so the next page continues from
 * there. After a refresh the cache is rewritten at most once every five minutes, and
 * setShowContent switches between the loading, empty and list views.
 */
package com.solbedor.xgs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AbstractBaseActivity;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.adapter.DynamicTopicInfoListViewAdapter;
import com.solbedor.xgs.bean.message.BaseMessage;
import com.solbedor.xgs.bean.message.BaseMessagePackage;
import com.solbedor.xgs.bean.message.MessageCategory;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.ArrayList;
import java.util.List;

import com.solbedor.xgs.widget.xlistview.XListView;

/**
 * 
 * 动态帖子页面
 * 
 */
public class DynamicTopicInfoActivity extends AbstractBaseActivity implements
		XListView.IXListViewListener {

	/** 数据列表 */
	private List<BaseMessage> mList;

	@ViewInject(R.id.menu_back)
	private ImageView menuBack;
	@ViewInject(R.id.menu_topic)
	private TextView textTitle;
	@ViewInject(R.id.xListView)
	private XListView mListView;
	@ViewInject(R.id.fr_loading)
	private LinearLayout frLoading;
	@ViewInject(R.id.load_no_data_con1)
	private TextView noDataText1;
	@ViewInject(R.id.load_no_data_con2)
	private TextView noDataText2;
	@ViewInject(R.id.no_data_tps)
	private LinearLayout noDataTps;
	private DynamicTopicInfoListViewAdapter mAdapter = null;

	/** 用来表示是否还有更多数据可加载 */
	private int showMore = 0;
	/** 用来表示每次从网络请求数据的数量 */
	private int bundleCount = 20;
	private Handler mHandler;
	
	/**
	 * The time cursor sent with each request. It is reset to the current time on refresh and moved
	 * to the fromTime of each item added.
	 */
	private long nowTime ;

	/** 保存缓存的数据库对象 */
	private DbUtils dbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_topic_info);
		ViewUtils.inject(this);
		mHandler = new Handler();
		initView();
		noDataText1.setText("没有数据");
		noDataText2.setText("多多发帖，可以查看更多帖子动态");
		nowTime = System.currentTimeMillis();
		// The database name comes from AppContext per user, and cleanNoReadPostData needs this
		// object, so it must run after this line.
		dbUtils = DbUtils.create(this, AppContext.getUserDbName());
		cleanNoReadPostData();
		try {
			List<BaseMessage> myList = dbUtils
					.findAll(Selector.from(BaseMessage.class).where("type", "=", "post"));
			// With no cached rows, the loading view stays up until the first response or failure
			// replaces it.
			if (myList == null || myList.size() <= 0) {
				setShowContent(true, false, false);
			} else {
				mList.addAll(myList);
				mAdapter.notifyDataSetChanged();
				setShowContent(false, false, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mListView.startRefresh();
	}
	
	/**
	 * Writes 0 into only the noReadNum column of MessageCategory rows whose msgType is "post"; the
	 * other fields of the blank entity are not written.
	 */
	private void cleanNoReadPostData(){
		MessageCategory mCategory = new MessageCategory();
		mCategory.setNoReadNum(0);
		try {
			dbUtils.update(mCategory, WhereBuilder.b("msgType", "=", "post"),"noReadNum");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		mList = new ArrayList<BaseMessage>();
		mAdapter = new DynamicTopicInfoListViewAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The topic id comes from the ViewHolder that the adapter stores as the row view's
				// tag.
				DynamicTopicInfoListViewAdapter.ViewHolder viewHolder = (DynamicTopicInfoListViewAdapter.ViewHolder) view.getTag();
				String topic_id = viewHolder.getTopic_id();
				Intent intent = new Intent();
				intent.putExtra("topic_id", topic_id);
				intent.setClass(DynamicTopicInfoActivity.this,
						TopicReplyDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 根据参数显示不同的界面
	 * 
	 * @param showLoading
	 * @param showFail
	 * @param showList
	 */
	private void setShowContent(boolean showLoading, boolean showFail,
			boolean showList) {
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
	 * 请求服务器进行数据拉取
	 * 
	 * @param url
	 * @param isRefresh
	 */
	private void getDynamicTopicInfoData(String url, final boolean isRefresh) {
		// The server gets "false" for a refresh too; a refresh differs only by the reset nowTime.
		String s = "false";
		// Requires a logged-in user, since the user gid is read from AppContext's user info.
		// bundleCount sets the page size at 20.
		RequestParams params  = RequestDataHelper.getBaseMessageParams(AppContext.getInstance().getUserInfo().getUserGid(),
				bundleCount, nowTime,s,"post");
		XgsHttpHelper.getDataByGet(url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						handleDynamicTopicInfoData(responseInfo.result, isRefresh);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.v(msg);
						// onLoad stops both the refresh and the load-more spinners, whichever one
						// started the request.
						onLoad();
						// On failure the rows already loaded stay visible; the no-data tips appear
						// only when the list is empty.
						if (mList != null && mList.size() > 0) {
							setShowContent(false, false, true);
						} else {
							setShowContent(false, true, false);
						}
					}
				}, AppContext.getInstance().getApplicationContext());
	}

	/**
	 * 处理从服务器拉取到的动态帖子数据
	 * 
	 * @param inputStr
	 */
	private void handleDynamicTopicInfoData(String inputStr,
			boolean isRefresh) {
		try {
			BaseMessagePackage requestResult = RequestDataHelper
					.getBaseMessagePackageResult(inputStr);
			List<BaseMessage> newItems = requestResult.getItems();
			// Only a ret of 1 changes mList and showMore; otherwise onLoad still stops the
			// spinners and the current rows stay.
			if (requestResult.getRet() == 1) {
				if (requestResult.getHasMore() == 1) {
					// 表示新的一页还有数据
					showMore = 1;
				} else {
					showMore = 0;
				}

				if (isRefresh) {
					// 清空旧数据，将新数据放入到旧数据列表当中
					if (newItems != null && newItems.size() > 0) {
						mList.clear();
						for (BaseMessage topicInfo : newItems) {
							mList.add(topicInfo);
							// After the loop, nowTime holds the last item's fromTime: items with
							// fromTime 500, 400 and 300 leave it at 300 for the next load-more.
							nowTime = topicInfo.getFromTime();
						}
					}

					// 每隔5分钟保存一次缓存
					new Handler().postDelayed(saveLocalCache, 500);
				} else {
					// 将没有的新数据放入到旧数据大列表当中
					for (BaseMessage topicInfo : newItems) {
						// contains depends on BaseMessage equality, so an item already in the list
						// is skipped and does not move nowTime.
						if (!mList.contains(topicInfo)) {
							mList.add(topicInfo);
							nowTime = topicInfo.getFromTime();
						}
					}
				}
				mAdapter.notifyDataSetChanged();
			}
			onLoad();
			if (mList != null && mList.size() > 0) {
				setShowContent(false, false, true);
			} else {
				// 无数据显示
				setShowContent(false, true, false);
			}
			LogUtils.v("upload response:" + inputStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用来更新ListView中的“下拉更新”时间
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
		// showMore is 0 when the last successful response had no further pages, and the footer
		// then shows the no-more-data hint.
		if (showMore == 0) {
			mListView.setFooterHint(R.string.xlistview_footer_hint_no_data);
		} else {
			mListView.setFooterHint(R.string.xlistview_footer_hint_normal);
		}
	}
	
	/**
	 * 保存缓存数据的进程 采用5分钟的更新机制
	 */
	private static long lastSaveCacheTime = 0;
	/**
	 * Posted 500 ms after a refresh. It saves only when the list is non-empty and at least 300000
	 * ms, or five minutes, have passed since the last save. lastSaveCacheTime is static, so every
	 * instance of this activity shares that interval. The save first deletes all "post" rows and
	 * then stores the current list, and the timestamp advances even when the save throws.
	 */
	Runnable saveLocalCache = new Runnable() {

		@Override
		public void run() {
			if (mList != null && mList.size() >= 1
					&& System.currentTimeMillis() - lastSaveCacheTime >= 300000) {
				// 保存本地的缓存数据
				try {
					dbUtils.delete(BaseMessage.class, WhereBuilder.b("type", "=", "post"));
					dbUtils.saveOrUpdateAll(mList);
				} catch (Exception e) {
					e.printStackTrace();
				}
				lastSaveCacheTime = System.currentTimeMillis();
			}
		}
	};

	/**
	 * 下拉更新机制，调用刷新动态帖子数据
	 */
	@Override
	public void onRefresh() {
		// Resets the cursor to the present, so a refresh starts again from the newest messages.
		nowTime = System.currentTimeMillis();
		getDynamicTopicInfoData("http://service.example:8081/letters/userNoticeMsg/getMsgs.do", true);
	}

	/**
	 * 拉取更多的动态帖子数据
	 */
	@Override
	public void onLoadMore() {
		// With no more pages, no request is sent and onLoad only stops the footer spinner.
		if (showMore == 1) {
			getDynamicTopicInfoData("http://service.example:8081/letters/userNoticeMsg/getMsgs.do", false);
		} else {
			onLoad();
		}
	}

	@OnClick(R.id.menu_back)
	public void onClickBack(View view) {
		finish();
	}

}
