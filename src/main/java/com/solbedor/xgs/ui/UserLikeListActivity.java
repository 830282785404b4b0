/*
 * Lists the users who liked the signed-in user, backed by a local UserLike table. onCreate shows
 * the cached rows, resets the unread count of the "likeUser" category to 0 and broadcasts that
 * count. It then starts a pull-refresh after 500 ms. A refresh replaces both the list and the
 * table with the first page, while load-more appends the pages named by the server's more_url to
 * the list only. onLoad ends both spinners and sets the footer hint by whether a next page
 * remains.
 */
package com.solbedor.xgs.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.adapter.UserLikeAdapter;
import com.solbedor.xgs.bean.UserLike;
import com.solbedor.xgs.bean.UserLikePackage;
import com.solbedor.xgs.bean.message.MessageCategory;
import com.solbedor.xgs.request.helper.NoReadMsgHelper;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.ArrayList;
import java.util.List;

import com.solbedor.xgs.widget.xlistview.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 谁喜欢我
 */
public class UserLikeListActivity extends Activity implements XListView.IXListViewListener{

	@ViewInject(R.id.menu_back)
	private ImageView menuBack;
	@ViewInject(R.id.menu_topic)
	private TextView menuTopic;

	@ViewInject(R.id.user_like_list)
	private XListView xListView;
	@ViewInject(R.id.noDataLayout)  
	private LinearLayout noDataLayout;// 没有数据时显示的layout
	@ViewInject(R.id.noDataText)
	private TextView noDataText;
	private UserLikeAdapter fAdapter = null;
	/**
	 * The next page's path from the last successful response, joined to the host in onLoadMore.
	 * Empty means no further page.
	 */
	private String moreUrl;
	private List<UserLike> mList;
	private Handler handler = new Handler();
	// 未读消息处理类
	private NoReadMsgHelper noReadMsgHelper = null;
	//消息数据库
	private DbUtils db;
	
	private MessageCategory mCategory;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_like_list);
		ViewUtils.inject(this);
		
		menuTopic.setText("茶来了");
		noDataText.setText("没有数据，轻触刷新");
		db = DbUtils.create(this, AppContext.getUserDbName());
		try {
			// Cached rows are sorted by "time" with the descending flag, so the newest come first.
			// A null result becomes an empty list, so the adapter always gets a list.
			mList = db.findAll(Selector.from(UserLike.class).orderBy("time", true));
			if(mList == null)
				mList = new ArrayList<UserLike>();
		} catch (DbException e) {
			mList = new ArrayList<UserLike>();
			e.printStackTrace();
		}
		initView();
		
		// Only the noReadNum column of rows whose msgType is "likeUser" is set to 0. The broadcast
		// is sent only if that update succeeds.
		mCategory = new MessageCategory();
		mCategory.setNoReadNum(0);
		try {
			db.update(mCategory, WhereBuilder.b("msgType", "=", "likeUser"), "noReadNum");
			NoReadMsgHelper.sendBroadcastToUpdateNoReadMsg("likeUser", 0);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	private void initView(){
		// The adapter holds mList itself, so handleData changes mList in place and then calls
		// notifyDataSetChanged.
		fAdapter = new UserLikeAdapter(mList, this);
		xListView.setAdapter(fAdapter);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// startRefresh is delayed 500 ms; it is expected to lead to onRefresh and load the
				// first page.
				xListView.startRefresh();
			}
		}, 500);
	}
	@Override
	public void onRefresh() {
		getData("http://app.sample-portal.example/api.php/Profile/get_user_like", true);
	}

	@Override
	public void onLoadMore() {
		// With no next page, the footer is just closed through onLoad.
		if(!StringUtils.isEmpty(moreUrl))
			getData("http://app.sample-portal.example" + moreUrl, false);
		else
			onLoad();
	}
	private void getData(String url, final boolean isRefresh) {
		// Both refresh and load-more send the same user-id params; the page is chosen only by the
		// URL.
		RequestParams params = RequestDataHelper.getUserLikeListParams(AppContext.getInstance().getUserID());
		XgsHttpHelper.getDataByGet(url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(final ResponseInfo<String> rs) {
						System.out.println(rs.result);
						// The response is handled 500 ms later on the main handler.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								handleData(rs.result, isRefresh);
							}
						}, 500);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						try {
							 Toast.makeText(UserLikeListActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						onLoad();
					}
				}, this);
	}
	private void handleData(String inputStr, boolean isRefresh) {
		// If parsing fails, this new empty package is checked instead.
		UserLikePackage fpackage = new UserLikePackage();
		try {
			JSONObject jsonObject = new JSONObject(inputStr);
			fpackage = UserLikePackage.getUserLikePackage(jsonObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// On a non-success result the list is left as it is, but onLoad still ends the spinners.
		if (fpackage.getReturn_result() == 1) { // return_result=1 success
			moreUrl = fpackage.getMore_url();
			ArrayList<UserLike> flist = fpackage.getmList();
			if(isRefresh){
				// An empty first page shows the no-data layout and keeps both the old list and the
				// old table rows.
				if (flist.size() != 0) {
					noDataLayout.setVisibility(View.GONE);
					xListView.setVisibility(View.VISIBLE);
					mList.clear();
					for (int i = 0; i < flist.size(); i++) {
						mList.add(flist.get(i));
					}
					if(mList.size() > 0){
						try {
							// The cached table is cleared and rewritten only on a refresh with
							// data. Pages appended by load-more are never saved.
							db.deleteAll(UserLike.class);
							db.saveAll(mList);
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
					xListView.setVisibility(View.GONE);
				}
			} else {
				for (int i = 0; i < flist.size(); i++) {
					mList.add(flist.get(i));
				}
			}
			fAdapter.notifyDataSetChanged();
		}
		onLoad();
	}
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
		// The footer says there is no more data once moreUrl is empty.
		if(StringUtils.isEmpty(moreUrl)){
			xListView.setFooterHint(R.string.xlistview_footer_hint_no_data);
		}else{
			xListView.setFooterHint(R.string.xlistview_footer_hint_normal);
		}
	}
	
	@OnClick(R.id.menu_back)
	private void menuBack(View v) {
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@OnClick(R.id.noDataText)
	  public void onClickRefresh(View view) {
	    // Tapping the no-data text brings the list back and starts a refresh again.
	    noDataLayout.setVisibility(View.GONE);
	    xListView.setVisibility(View.VISIBLE);
	    xListView.startRefresh();
	  }
}
