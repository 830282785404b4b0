/*
 * Shows a blacklist in a pull-to-refresh list. A refresh requests the first page from a fixed URL,
 * a load-more requests the relative path saved from the last response, and each reply is parsed
 * into BlackListPackage after a short delay, merged into the list, saved through DbUtils and
 * followed by a switch between the loading, no-data and list panels. The adapter reports removals
 * back through mHandler, which deletes the matching user from the list.
 */
package com.solbedor.xgs.friends.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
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
import com.solbedor.xgs.friends.adapter.BlackListAdapter;
import com.solbedor.xgs.friends.bean.BlackListPackage;
import com.solbedor.xgs.friends.bean.BlackUser;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.ArrayList;

import com.solbedor.xgs.widget.xlistview.XListView;

/**
 *    
 * Description: 黑名单列表 
 */

public class BlackListActivity extends Activity implements XListView.IXListViewListener {
	
	@ViewInject(R.id.menu_back)
	private ImageView menuBack;
	
	@ViewInject(R.id.fr_loading)
	private LinearLayout frLoading;
	@ViewInject(R.id.no_data_tps)
	private LinearLayout noDataTps;
	@ViewInject(R.id.xListView)
	private XListView mListView;
	@ViewInject(R.id.menu_topic)
	private TextView menu_topic;
	@ViewInject(R.id.load_no_data_con1)
	private TextView noDataText1;
	@ViewInject(R.id.load_no_data_con2)
	private TextView noDataText2;
	

	/**
	 * Backing list shared with the adapter; it is changed only through handleData and the handler,
	 * each followed by notifyDataSetChanged.
	 */
	private ArrayList<BlackUser> blackList = new ArrayList<BlackUser>();
	private DbUtils dbUtils;// 黑名单的存储

	private BlackListAdapter mAdapter = null;
	private Handler mHandler;
	
	/**
	 * Relative path of the next page from the last response's "more_url"; empty means no more
	 * pages, which onLoad and onLoadMore both check.
	 */
	private String more_data_url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_black_list);
		ViewUtils.inject(this);
		
		noDataText1.setText("没有数据");
		noDataText2.setText("把他（她）加入黑名单，可以防止干扰~");

		// dbUtils must exist before handleData runs, since each page of users is written through
		// it.
		dbUtils = DbUtils.create(this, AppContext.getUserDbName());

		initview();
	}

	/**
	 * 自定义控件的设置
	 */
	public void initview() {
		menu_topic.setText("黑名单列表");

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == BlackListAdapter.UPDATE_UI) {
					
					// The adapter sends the user id in obj, an operation code in arg1 and a result
					// in arg2; only operation 5 with result 1 removes a user, and only the first
					// match.
					String userId = "" + msg.obj;
					int typeOpr = msg.arg1;
					int typeRet = msg.arg2;

					if (5 == typeOpr) {
						if(1 == typeRet && ! StringUtils.isEmpty(userId)){
							for(int i= 0;i<blackList.size();i++){
								if(userId.equals(blackList.get(i).getUserId())){
									blackList.remove(i);
									mAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}

				}

				super.handleMessage(msg);
			}
		};

		mAdapter = new BlackListAdapter(blackList, this, mHandler);
		mListView.setAdapter(mAdapter);

		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		// The loading panel stays up until the first reply arrives, when handleData or the failure
		// path switches panels.
		setShowContent(true, false, false);
		mListView.startRefresh();
	}

	/**
	 * 从网络加载数据
	 */
	private void getData(String url, final boolean isRefresh) {

		String isNew;
		if (isRefresh) {
			isNew = "1";
		} else {
			isNew = "0";
		}

		RequestParams params = RequestDataHelper.getBlackListParams(isNew);

		XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {

				LogUtils.v("获取黑名单 response:" + responseInfo.result);// json

				// handleData runs on mHandler after 500 ms, so list and view changes happen on the
				// thread that created the handler.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {

						handleData(responseInfo.result, isRefresh);
					}
				}, 500);

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.v(msg);
				// On failure the loading panel is hidden and the list shown, so pulling can
				// retry; the pull indicators are stopped.
				setShowContent(false, false, true);
				onLoad();
			}
		}, AppContext.getInstance().getApplicationContext());
	}

	/**
	 * 处理获取的数据
	 */
	private void handleData(String inputStr, boolean isRefresh) {
		try {
			BlackListPackage blp = BlackListPackage
					.getBlackListPackage(inputStr);

			ArrayList<BlackUser> resList = blp.getBlackUsers();

			// more_data_url is overwritten by every successful parse, even when the page had no
			// users, so an empty "more_url" ends further paging.
			more_data_url = blp.getMoreUrl();
			
			if (resList != null) {

				// The old list is cleared only when the reply carried users; a refresh that
				// returns no "data" leaves the previous list in place.
				if (isRefresh) {
					blackList.clear();
				}

				// 添加到列表中
				blackList.addAll(resList);

				// 存到数据库
				dbUtils.saveOrUpdateAll(resList);

				mAdapter.notifyDataSetChanged();
			}

			// Example: a first refresh returning no users leaves blackList empty, so the no-data
			// panel replaces the list.
			if (blackList != null && blackList.size() > 0) {
				setShowContent(false, false, true);
			} else {
				setShowContent(false, true, false);
			}

		} catch (Exception e) {
			onLoad();
			e.printStackTrace();
		} finally {
			// onLoad runs whether parsing succeeds or throws, stopping both pull indicators and
			// updating the footer hint.
			onLoad();
		}

	}

	/**
	 * 三种状态之间的切换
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

	@OnClick(R.id.menu_back)
	public void onClickBack(View view) {
		finish();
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
		getData("http://app.sample.example/api.php/Friend/get_black_list", true);
	}

	@Override
	public void onLoadMore() {
		// Without a next-page path no request is sent; onLoad just stops the load-more indicator
		// and shows the no-data footer.
		if(! more_data_url.isEmpty()){
			LogUtils.i("加载更多url====>http://app.sample.example" + more_data_url);
			getData("http://app.sample.example" + more_data_url, false);
		}else{
			onLoad();
		}
		
	}

}
