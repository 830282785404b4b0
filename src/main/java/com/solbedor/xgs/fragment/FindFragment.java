/*
 * Shows users near the device's current location in a pull-to-refresh list, paged from a POST
 * endpoint and filtered by gender, distance and occupation. GPS() decides the start state:
 * location services off shows the "open location" panel. With no cached fix, it asks for one and
 * polls every second on a Timer until a fix appears, then hands off to the main thread via
 * mHandler. With a fix, it refreshes at once. getData posts the request, handleData merges the
 * result on the main thread, and onLoad resets the list's header and footer state after every
 * attempt.
 */
package com.solbedor.xgs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FindFragment extends Fragment implements XListView.IXListViewListener {

	
	// 1:还有更多数据, 0:没有更多数据
	private int hasMore = 1;
	
	/**
	 * Built in onCreateView over nearbyUsersList, so that list must be changed in place and never
	 * reassigned.
	 */
	private NearbyUserListAdapter nuAdapter = null;

	private ArrayList<NearbyUser> nearbyUsersList = null;
	/**
	 * IDs from the last refresh, used by handleData to tell new users from ones already listed.
	 */
	private ArrayList<String> nearbyUsersIdList = null;

	/**
	 * 声明的控件
	 * */
	@ViewInject(R.id.fr_no_open_location)
	private LinearLayout noOpenLocation;
	// 加载中
	@ViewInject(R.id.fr_loading)
	private LinearLayout loading;
	// 加载失败
	@ViewInject(R.id.fr_load_fail)
	private LinearLayout loadFail;
	@ViewInject(R.id.to_open_location)
	private TextView toOpenLocation;
	@ViewInject(R.id.loading_text)
	private TextView loadingText;
	@ViewInject(R.id.load_no_data_con1)
	private TextView noDataText1;
	@ViewInject(R.id.load_no_data_con2)
	private TextView noDataText2;
	@ViewInject(R.id.no_data_tps)
	private LinearLayout noDataTps;
	@ViewInject(R.id.nearby_user_list)
	private XListView xlistview;
	@ViewInject(R.id.menu_topic)
	private TextView menuTopic;

	
	/**
	 * Created in onCreate and used to run work on the main thread: Timer callbacks and HTTP
	 * results are routed through it before views are touched.
	 */
	private Handler mHandler = null;
	private Timer timer = null;
	/**
	 * Both stay 0 until a fix is read, and getData treats 0/0 as "no location yet" and sends
	 * nothing.
	 */
	private double lat = 0;
	private double lng = 0;

	
	
	/**
	 * Search radius sent as a string. onActivityResult replaces it with whatever the settings
	 * screen returns.
	 */
	private String distance = "5000";
	/**
	 * Zero-based page number. Refresh resets it to 0, load-more adds one, and a failed load-more
	 * takes it back so the same page is asked for again.
	 */
	private int pageIndex = 0;
	private int pageSize = 20;
	private String gender = "";
	private String occName = "";
	
	private String getNearbyUserUrl = "http://api.nearby.example:8081/letters/userGIS/getNearUserList.do";
	protected final static int OPEN_LOCATION_CAN_GET_DATA = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nearbyUsersList = new ArrayList<NearbyUser>();
		nearbyUsersIdList = new ArrayList<String>();	


		// Only OPEN_LOCATION_CAN_GET_DATA is handled. The null check covers a message arriving
		// before the view is injected.
		mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case OPEN_LOCATION_CAN_GET_DATA:
                    	if(xlistview!=null){
                        	xlistview.startRefresh();
                    	}
                        break;
                }
            }
        };

	}
	@Override
	public void onDestroy() {
		// Stops the location polling Timer if this fragment is destroyed before a fix ever
		// arrived.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_nearby_user, container, false);
        ViewUtils.inject(this, view);
     
        menuTopic.setText(R.string.nearuser);

		loadingText.setText("正在搜索你附近的人..");
		noDataText1.setText("没有数据");
		noDataText2.setText("请检查你是否在地球上~");
		
		nuAdapter = new NearbyUserListAdapter(nearbyUsersList, getActivity());
		xlistview.setAdapter(nuAdapter);
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		xlistview.setXListViewListener(this);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), UserInfoActivity.class);
				// List positions are one ahead of nearbyUsersList indexes, so position 3 opens
				// user 2. Position 0 also maps to index 0.
				int i = 0;
				if (position > 0)
					i = position - 1;

				intent.putExtra("user_id", nearbyUsersList.get(i).getUserId());
				intent.putExtra("user_name", nearbyUsersList.get(i)
						.getNickname());
				intent.putExtra("avatar", nearbyUsersList.get(i).getUserFace());
				intent.putExtra(UserInfoExtra.class.getSimpleName(), new UserInfoExtra(nearbyUsersList.get(i).getUserId(),
						nearbyUsersList.get(i).getUserFace(), nearbyUsersList.get(i).getNickname()));
				startActivity(intent);
			}

		});
		//检查地理位置服务是否开启
		GPS();
		return view;
    }
	
	private void GPS(){
		/**
		* 如果不可以获取定位，就不能刷新数据，定时回去获取定位，并自动加载数据
		*/
		BDLocation location = AppContext.getInstance().getLocData();
		
		if (!AppUtils.isGPSEnable(getActivity())) {
			
			setShowContent(true, false, false, false, false);
			
		}else if(location==null){
			
			// The location request runs half a second later on the main thread, while the Timer
			// below starts polling right away.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LocationHelper.Location(getActivity());
				}
			}, 500);
			
			timer = new Timer();
			// First check at 0 ms, then every 1000 ms on the Timer's own thread. Once getLocData
			// returns a fix it cancels itself, stores lat/lng and sends a message so startRefresh
			// runs on the main thread.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					BDLocation mlocation = AppContext.getInstance().getLocData();
					if(mlocation!=null){
						timer.cancel();
						lat = mlocation.getLatitude();
						lng = mlocation.getLongitude();
						
						Message msg = Message.obtain();
						msg.what=OPEN_LOCATION_CAN_GET_DATA;
						mHandler.sendMessage(msg);
					}
				}
			}, 0, 1000);
		}else{
			lat = location.getLatitude();
			lng = location.getLongitude();
			if(xlistview!=null){
	        	xlistview.startRefresh();
			}
		}
	}
	/**
	 * Flags in order map to: location-off panel, loading, load-failed, the user list, no-data tip.
	 * For example, (false,false,false,true,false) leaves only the list visible.
	 */
	private void setShowContent(boolean b1,boolean b2,boolean b3,boolean b4,boolean b5){
		if(b1){
			noOpenLocation.setVisibility(View.VISIBLE);
		}else{
			noOpenLocation.setVisibility(View.GONE);
		}
		if(b2){
			loading.setVisibility(View.VISIBLE);
		}else{
			loading.setVisibility(View.GONE);
		}
		if(b3){
			loadFail.setVisibility(View.VISIBLE);
		}else{
			loadFail.setVisibility(View.GONE);
		}
		if(b4){
			xlistview.setVisibility(View.VISIBLE);
		}else{
			xlistview.setVisibility(View.GONE);
		}
		if(b5){
			noDataTps.setVisibility(View.VISIBLE);
		}else{
			noDataTps.setVisibility(View.GONE);
		}
	}
	
	/**
	 * On refresh, replaces both lists with the response. On load-more, appends users with unseen
	 * IDs and swaps existing entries for their newer copies in place. A null user list means no
	 * more data: on refresh the no-data tip is shown, and hasMore becomes 0 so later load-mores
	 * stop at onLoad. The finally block always runs onLoad, including when parsing throws.
	 */
	private void handleData(String inputStr,boolean isRefresh) {
	
		try {
			LogUtils.i("附近的人数据======>" + inputStr);
			NearbyPackage nearbyPackage = NearbyPackage
					.getNearbyPackage(JsonUtils.getJSONObject(inputStr));
			
			ArrayList<NearbyUser> resList = nearbyPackage.getNearbyUsers();
			if (resList != null) {
				if(isRefresh){
					nearbyUsersList.clear();
					nearbyUsersIdList.clear();
					nearbyUsersList.addAll(resList);
					for(NearbyUser newUser:resList){
						nearbyUsersIdList.add(newUser.getUserId());
					}
				}else{
					
					for (NearbyUser newUser : resList) {
		
						String newId = newUser.getUserId();
						if (!nearbyUsersIdList.contains(newId)) {
							nearbyUsersList.add(newUser);
							continue;
						}
		
						for (NearbyUser oldUser : nearbyUsersList) {
							if (oldUser.getUserId().equals(newId)) {
								nearbyUsersList.set(nearbyUsersList.indexOf(oldUser), newUser);
								break;
							}
						}

					}
				}
				setShowContent(false, false, false, true, false);
				nuAdapter.notifyDataSetChanged();
				// Any non-null page, even an empty one, re-enables loading more.
				hasMore = 1;
			} else {
				LogUtils.i("没有数据");
				if(isRefresh){
					setShowContent(false, false, false, false, true);
		        }else{
		        	onLoad();
		        }
				hasMore = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			onLoad();
		}
	}

	/**
	 * 加载数据的通用方法
	 * 
	 * @param isRefresh
	 *            是下拉刷新数据还是上拉加载更多数据
	 */
	private void getData(final boolean isRefresh) {
		// Without a fix there is no request and no onLoad call here.
		if(lat ==0 && lng == 0){
			return;
		}
		if(isRefresh){
			pageIndex = 0;
		}else{
			pageIndex++;
		}
		
		String guid = "";
		// A missing user object is caught and the request goes out with an empty guid.
		try {
			guid = AppContext.getInstance().getUserInfo().getUserGid();
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams params = RequestDataHelper.getNearbyUserParams(guid,lat,
				lng, distance, pageIndex, pageSize, gender, occName);

		LogUtils.i("occName="+occName);
		XgsHttpHelper.getDataByPost(getNearbyUserUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(final ResponseInfo<String> responseInfo) {
						// The half-second post moves parsing and view updates onto the main thread
						// through mHandler.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								handleData(responseInfo.result,isRefresh);
							}
						}, 500);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						
						// A failed refresh shows the load-failed panel, and its retry button calls
						// startRefresh again.
						if(isRefresh){
							setShowContent(false, false, true, false, false);
						}else{
							pageIndex--;
						}
						onLoad();
					}
				}, AppContext.getInstance().getApplicationContext());
	}

	/* 加载完成 */
	private void onLoad() {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		xlistview.setRefreshTime("刚刚");
		if (hasMore == 0) {
			xlistview.setFooterHint(R.string.xlistview_footer_hint_no_data);
		} else {
			xlistview.setFooterHint(R.string.xlistview_footer_hint_normal);
		}
	}

	/* 下拉刷新 */
	@Override
	public void onRefresh() {
		getData(true);
	}

	/* 加载更多 */
	@Override
	public void onLoadMore() {
		// When the last page had no users, it only resets the spinners and sends no request.
		if (hasMore == 1) {
			getData(false);
		} else {
			onLoad();
		}

	}
	
	@OnClick(R.id.to_open_location)
	public void onClickOpenLocation(View v){
        // Opens the system location settings and closes the host activity, so GPS() runs again on
        // the next creation.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
        getActivity().finish();
	}
	@OnClick(R.id.load_refresh)
	public void onClickLoadRefresh(View v){
		if(xlistview!=null){
        	xlistview.startRefresh();
		}
	}
	@OnClick(R.id.si_search_icon)
	public void onClickSearch(View v){	

        Intent intent = new Intent();
        intent.putExtra("gender", gender);
        intent.putExtra("distance", distance);
        intent.putExtra("occName", occName);
        intent.setClass(getActivity(), NearSearchSettingActivity.class);
        // Launched from the host activity with request code 14.
        getActivity().startActivityForResult(intent, 14);
	}
	
@Override
public void onActivityResult(int requestCode, int resultCode,Intent mIntent){
		// The settings screen is matched by resultCode 14, not requestCode. A "不限" distance
		// becomes "500000", and then a new refresh starts with the chosen filters.
		if(resultCode == 14){
            gender = mIntent.getStringExtra("gender");
            distance = mIntent.getStringExtra("distance");
            if(distance!=null && distance.equals("不限")){
            	distance="500000";
            }
            occName  = mIntent.getStringExtra("occName");
        	if(xlistview!=null){
            	xlistview.startRefresh();
        	}
        }
}
}
