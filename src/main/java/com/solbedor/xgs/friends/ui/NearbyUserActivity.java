/*
 * Shows a pull-to-refresh list of nearby users, fetched by POST around the device's coordinates.
 * onCreate wires up the list and then GPS() picks the starting state. With GPS off, the
 * open-location panel is shown. With a cached location, its coordinates are used at once.
 * Otherwise a location request is posted and a one-second Timer polls AppContext until a fix
 * appears, then signals mHandler to start a refresh. Refresh and load-more both go through
 * getData, whose response is handed, after a delay, to handleData; it merges users into the list
 * and ends in onLoad, which resets the list's header and footer.
 */
package com.solbedor.xgs.friends.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.lidroid.xutils.ViewUtils;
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
import com.solbedor.xgs.friends.adapter.NearbyUserListAdapter;
import com.solbedor.xgs.data.bean.NearbyPackage;
import com.solbedor.xgs.data.bean.NearbyUser;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.ui.NearSearchSettingActivity;
import com.solbedor.xgs.presentation.ui.UserInfoActivity;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.solbedor.xgs.util.AppUtils;
import com.solbedor.xgs.util.JsonUtils;
import com.solbedor.xgs.util.LocationHelper;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import com.solbedor.xgs.widget.xlistview.XListView;

public class NearbyUserActivity extends AbstractBaseActivity implements XListView.IXListViewListener{
	
	/**
	 * Message code the polling timer sends once a location fix exists; the handler turns it into a
	 * list refresh on the main thread.
	 */
	protected static final int OPEN_LOCATION_CAN_GET_DATA = 1;

	@ViewInject(R.id.nearby_user_list)
	private XListView xlistview;
	/**
	 * 1 while more pages may exist, 0 after a response with no user list; onLoadMore reads it to
	 * decide whether to fetch, and onLoad reads it to pick the footer hint.
	 */
	private int hasMore = 1; // 是否有更多数据
	private NearbyUserListAdapter nuAdapter = null;
	
	@ViewInject(R.id.fr_no_open_location)
	private LinearLayout noOpenLocation;// 未开启定位时的显示
	
	@ViewInject(R.id.fr_loading)
	private LinearLayout loading;// 数据加载时的显示
	
	@ViewInject(R.id.loading_text)
	private TextView loadingText;// 加载时的提示语
	
	@ViewInject(R.id.fr_load_fail)
	private LinearLayout loadFail;// 数据加载失败时显示
	
	@ViewInject(R.id.no_data_tps)
	private LinearLayout noDataTps;//没有数据时的显示
	
	@ViewInject(R.id.load_no_data_con1)
	private TextView noDataText1;//没有数据时的显示文字1
	
	@ViewInject(R.id.load_no_data_con2)
	private TextView noDataText2;//没有数据时的显示文字2
	
	@ViewInject(R.id.menu_topic)
	private TextView menuTopic;//标头
	
	@ViewInject(R.id.to_open_location)
	private TextView toOpenLocation;

	private ArrayList<NearbyUser> nearbyUsersList = null; // 附近的人的数据
	/**
	 * Kept in step with nearbyUsersList so load-more can test whether a user id is already shown;
	 * both lists are cleared and rebuilt together on refresh.
	 */
	private ArrayList<String> nearbyUsersIdList = null; // 附近的人的Id列表，用于判断Id是否存在
	private Handler mHandler = null;
	/**
	 * Both stay 0 until a location is known, and getData sends nothing while both are 0.
	 */
	private double lat = 0;
	private double lng = 0;
	/**
	 * Search radius in meters, sent as text; replaced by the value returned from the search
	 * settings screen.
	 */
	private String distance = "5000";// 默认搜索附近5公里的人
	/**
	 * Zero-based page number: reset to 0 on refresh, incremented before a load-more request, and
	 * decremented again when that request fails.
	 */
	private int pageIndex = 0;
	private int pageSize = 20;
	private String gender = "";// 性别
	private String occName = "";// 行业
	private Timer timer = null;
	
	private String getNearbyUserUrl = "http://api.example:8081/letters/userGIS/getNearUserList.do";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_user);
		ViewUtils.inject(this);
		nearbyUsersList = new ArrayList<NearbyUser>();
		nearbyUsersIdList = new ArrayList<String>();
		// Created in onCreate on the main thread, so messages sent from the Timer thread run
		// startRefresh on the UI thread.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case OPEN_LOCATION_CAN_GET_DATA:
					if(xlistview != null){
						xlistview.startRefresh();
					}
					break;
				default:
						break;
				}
			}
		};
		menuTopic.setText(R.string.nearuser);
		loadingText.setText("正在搜索你附近的人..");
		noDataText1.setText("没有数据");
		noDataText2.setText("请检查你是否在地球上~");
		nuAdapter = new NearbyUserListAdapter(nearbyUsersList, this);
		xlistview.setAdapter(nuAdapter);
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		xlistview.setXListViewListener(this);
		
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(NearbyUserActivity.this, UserInfoActivity.class);
				int i = 0;
				// Adjusts the list position by one before indexing the data, e.g. position 3 reads
				// nearbyUsersList index 2; positions 0 and 1 both read index 0.
				if(position>0){
					i = position -1;
				}
				intent.putExtra("user_id", nearbyUsersList.get(i).getUserId());
				intent.putExtra("user_name", nearbyUsersList.get(i).getNickname());
				intent.putExtra("avatar", nearbyUsersList.get(i).getUserFace());
				intent.putExtra(UserInfoExtra.class.getSimpleName(), new UserInfoExtra(nearbyUsersList.get(i).getUserId(),
						nearbyUsersList.get(i).getUserFace(), nearbyUsersList.get(i).getNickname()));
				startActivity(intent);
			}
		});
		// Must run after mHandler is created, because GPS() posts to it.
		GPS();
	}
	/**
	 * 检查定位状态并获取当前位置，位置就绪后开始加载数据
	 */
	private void GPS() {
		BDLocation location = AppContext.getInstance().getLocData();
		if(!AppUtils.isGPSEnable(this)){// 是否开启GPS
			setShowContent(true, false, false,false,false);
		}else{
			if(location==null){
				// Asks LocationHelper for a location after 500 ms, while the timer below polls for
				// the result.
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						LocationHelper.Location(getApplicationContext());
					}
				}, 500);
				// Polls every 1000 ms, starting immediately, and cancels itself on the first
				// non-null fix; it runs off the UI thread, so it only stores coordinates and posts
				// a message.
				timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						BDLocation mlocation = AppContext.getInstance().getLocData();
						if (mlocation != null) {
							timer.cancel();
							lat = mlocation.getLatitude();
							lng = mlocation.getLongitude();
							Message msg = Message.obtain();
							msg.what = OPEN_LOCATION_CAN_GET_DATA;
							mHandler.sendMessage(msg);
						}
					}
				}, 0, 1 * 1000);
				
			}else{
				lat = location.getLatitude();
				lng = location.getLongitude();
				initview();	
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The timer may still be polling if no fix ever arrived; cancelling it stops further runs
		// after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private void initview() {
		if(xlistview != null){
			xlistview.startRefresh();
		}
	}
	/**
	 * Each flag shows or hides one panel; callers pass exactly one true, e.g. (false, false, true,
	 * false, false) shows only the load-failure panel.
	 */
	private void setShowContent(boolean showNoOpen, boolean showLoading,
			boolean showFail,boolean showList,boolean noData) {
		if (showNoOpen) {
			noOpenLocation.setVisibility(View.VISIBLE);
		} else {
			noOpenLocation.setVisibility(View.GONE);
		}

		if (showLoading) {
			loading.setVisibility(View.VISIBLE);
		} else {
			loading.setVisibility(View.GONE);
		}
		if (showFail) {
			loadFail.setVisibility(View.VISIBLE);
		} else {
			loadFail.setVisibility(View.GONE);
		}
		if(showList){
			xlistview.setVisibility(View.VISIBLE);
		}else{
			xlistview.setVisibility(View.GONE);
		}
		if(noData){
			noDataTps.setVisibility(View.VISIBLE);
		}else{
			noDataTps.setVisibility(View.GONE);
		}
	}

	/**
	 * On refresh, the response replaces both lists. On load-more, unseen ids are appended and
	 * known ids replace their old entry in place. For example, with A,B shown and a page of B',C,
	 * the list becomes A,B',C.
	 */
	private void handleData(String inputStr, boolean isRefresh) {
		try {
			LogUtils.i("附近的人数据======>" + inputStr);
			NearbyPackage nearbyPackage = NearbyPackage
					.getNearbyPackage(JsonUtils
							.getJSONObject(inputStr));
			ArrayList<NearbyUser> resList = nearbyPackage.getNearbyUsers();
			if (resList != null) {
				if (isRefresh) {// 当需要刷新数据时
					nearbyUsersList.clear();
					nearbyUsersIdList.clear();
					nearbyUsersList.addAll(resList);
					for (NearbyUser newUser : resList) {
						nearbyUsersIdList.add(newUser.getUserId());
					}
				} else {// 加载更多时
					for (NearbyUser newUser : resList) {
						String newId = newUser.getUserId();
						if (!nearbyUsersIdList.contains(newId)) {// 当id列表中不包含时，则加入到数据列表中
							nearbyUsersList.add(newUser);
							nearbyUsersIdList.add(newId);
						} else {// 若包含，则更新数据
							for (NearbyUser oldUser : nearbyUsersList) {
								if (oldUser.getUserId().equals(newId)) {
									nearbyUsersList.set(nearbyUsersList.indexOf(oldUser), newUser);
									break;
								}
							}
						}
					}
				}
				setShowContent(false, false, false,true,false);
				nuAdapter.notifyDataSetChanged();
				hasMore = 1;
			} else {// 没有数据
				LogUtils.i("没有数据");
				if (isRefresh) {
					setShowContent(false, false, false,false,true);
				} else {
					onLoad();
				}
				hasMore = 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when parsing throws, so the list's refreshing or loading indicator always
			// stops.
			onLoad();
		}
	}

	private void getData(final boolean isRefresh) {
		// With no coordinates yet, no request is sent and the pull indicator is left as is.
		if(lat != 0 || lng!=0){
			if (isRefresh) {// 当需要刷新数据时
				pageIndex = 0;
			} else {
				pageIndex++;
			}
			String guid = "";
			// guid stays empty if reading the user info throws.
			try {
				guid = AppContext.getInstance().getUserInfo()
						.getUserGid();
			} catch (Exception e) {
				e.printStackTrace();
			}
			RequestParams params = RequestDataHelper.getNearbyUserParams(guid,
					lat, lng, distance, pageIndex, pageSize, gender,occName);
			LogUtils.i("occName="+occName);
			XgsHttpHelper.getDataByPost(getNearbyUserUrl, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								final ResponseInfo<String> responseInfo) {
							// The result is processed 500 ms later on mHandler, using the
							// isRefresh value captured when the request was made.
							mHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									handleData(responseInfo.result, isRefresh);
								}
							}, 500);
							
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if(isRefresh){
								setShowContent(false, false, true,false,false);
							} else {
								// Undoes the increment so the next load-more asks for the same
								// page again.
								pageIndex--;
							}
							onLoad();
						}
					}, AppContext.getInstance().getApplicationContext());
		}

	}

	/**
	 * Ends both pull states and shows the no-more-data footer when hasMore is 0, otherwise the
	 * normal footer.
	 */
	private void onLoad() {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		xlistview.setRefreshTime("刚刚");
		// 当没有数据的时候显示没有更多数据
		if (hasMore == 0) {
			xlistview.setFooterHint(R.string.xlistview_footer_hint_no_data);
		} else {
			xlistview.setFooterHint(R.string.xlistview_footer_hint_normal);
		}
	}

	@Override
	public void onRefresh() {
		getData(true);
	}

	@Override
	public void onLoadMore() {
		// When no more data is expected, no request is sent; the footer is only reset.
		if (hasMore == 1) {
			getData(false);
		} else {
			onLoad();
		}
	}
	/**
	 * 前往开启位置
	 * @param v
	 */
	@OnClick(R.id.to_open_location)
	public void onClickOpenLocation(View v){
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(intent);
		// Closes this screen, so after the location settings the activity must be reopened for
		// GPS() to run again.
		finish();
	}
	
	/**
	 * 重新加载
	 *
	 * @param v
	 */
	@OnClick(R.id.fr_reload)
	public void onClickLoadRefresh(View v){
		if(xlistview!=null){
			xlistview.startRefresh();
		}
	}
	
	@OnClick(R.id.menu_back)
	public void onClickBack(View v){
		finish();
	}
	@OnClick(R.id.btn_search)
	public void onClickSearch(View v) {
		Intent intent = new Intent();
		intent.putExtra("gender", gender);
		intent.putExtra("distance", distance);
		intent.putExtra("occName", occName);
		intent.setClass(this, NearSearchSettingActivity.class);
		// Request code 14; the result is matched in onActivityResult by resultCode 14.
		startActivityForResult(intent, 14);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// Only the result code is checked; the returned extras replace all three filters, and "不限"
		// for distance becomes 500000 meters before a new refresh.
		if (resultCode == 14) {
			gender = mIntent.getStringExtra("gender");
			distance = mIntent.getStringExtra("distance");
			if(distance!=null&&distance.equals("不限")){
				distance = "500000";//米
			}
			occName = mIntent.getStringExtra("occName");
			if (xlistview != null) {
				xlistview.startRefresh();
			}
		}
	}
}
