/*
 * Shows a list of cities that is parsed from area data passed in by the caller, and lets the user
 * pick one. A tap maps the chosen label back to its id and asks the server for that city's
 * subareas. If some come back, the raw reply goes to MeRegionAreaInfoActivity under request code
 * 8, and that screen's result is passed up. If none come back, the city is the final choice: it is
 * returned directly during registration, and otherwise it is first saved to the profile together
 * with the province id the caller passed in. cityInfoList and mList grow in step, so a tapped
 * label can always be matched to its AreaInfo.
 */
package com.solbedor.xgs.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.solbedor.xgs.bean.AreaInfo;
import com.solbedor.xgs.bean.AreaInfoPackage;
import com.solbedor.xgs.bean.SavePersonalInfoPackage;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.ArrayList;
import java.util.List;

public class MeCityAreaInfoActivity extends Activity{
	@ViewInject(R.id.listView)
	private ListView mListView;
	@ViewInject(R.id.item_choose_area)
	private TextView item_choose_area;

	@ViewInject(R.id.menu_topic)
	private TextView menu_topic;

	/**
	 * Labels shown by mAdapter, appended in the same order as cityInfoList; the click handler
	 * relies on this pairing.
	 */
	private List<String> mList;
	private ArrayAdapter<String> mAdapter = null;
	private Handler mHandler;
	
	/**
	 * Parsed entries paired with mList, used to resolve a tapped name to its id.
	 */
	private List<AreaInfo> cityInfoList;
	@ViewInject(R.id.menu_back)
	private ImageView menuBack;
	
	private String parent_id="-1";
	/**
	 * area_info and is_register come from the launching intent and are passed unchanged to the
	 * next level.
	 */
	private String area_info;
	private boolean is_register;
	/**
	 * Province fields come from the caller; the city fields are set only just before the region
	 * screen is launched, so onActivityResult can add them to the result it passes up.
	 */
	private String new_province_name;
	private String new_province_id;
	private String new_city_name;
	private String new_city_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_area_info);
		ViewUtils.inject(this);
		initview();
	}

	private void initview() {
		menu_topic.setText("选择地区");
		mHandler = new Handler();
		cityInfoList = new ArrayList<AreaInfo>();
		mList = new ArrayList<String>();
		mAdapter = new ArrayAdapter<String>(this, R.layout.area_info_item,mList);
		mListView.setAdapter(mAdapter);
		
		Intent intent = getIntent();
		area_info = intent.getStringExtra("area_info");
		is_register = intent.getBooleanExtra("is_register", false);
		item_choose_area.setText(area_info);
		
		new_province_name = intent.getStringExtra("new_province_name");
		new_province_id = intent.getStringExtra("new_province_id");
		
		// The caller supplies the city list as an unparsed response string, and handleData parses
		// it like a network reply; a null or malformed value leaves the list empty because the
		// exception is caught.
		String data = intent.getStringExtra("data");
		handleData(data);

		// 为listview添加项目选择监听事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The city is found by name, not by position, so if two entries share a name the
				// first one's id is used; with no match the id stays "-1" and the tap does
				// nothing.
				final String city = mList.get(position);
				String city_id_temp = "-1";
				for(AreaInfo ai : cityInfoList){
					if(ai.getName().equals(city)){
						city_id_temp = ai.getId();
						break;
					}
				}
				final String city_id = city_id_temp;
				if(!city_id.equals("-1")){
					// Requests the level below the chosen city; the reply decides whether another
					// screen follows.
					RequestParams params = RequestDataHelper.getAreaInfoParams(city_id);
					String url = "http://app.service.example/api.php/Index/get_city";
					XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							LogUtils.v(msg);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								AreaInfoPackage mPackage = RequestDataHelper
										.getAreaInfoPackageResult(responseInfo.result);
								// A return_result other than 1 is ignored, which leaves the user
								// on this screen.
								if (mPackage.getReturn_result() == 1) {
									// A non-empty list means the city has subareas, so the raw
									// reply is handed on unparsed as the data extra.
									if (mPackage.getmList() != null && mPackage
													.getmList().size() > 0) {
										Intent intent = new Intent();
										intent.setClass(MeCityAreaInfoActivity.this, MeRegionAreaInfoActivity.class);
										intent.putExtra("area_info", area_info);
										intent.putExtra("is_register", is_register);
										intent.putExtra("new_city_name", city);
										intent.putExtra("new_city_id", city_id);
										intent.putExtra("data", responseInfo.result);
										
										// 原选择的省
										intent.putExtra("new_province_name", new_province_name);
										intent.putExtra("new_province_id", new_province_id);
										
										// Kept in fields for onActivityResult, which runs after
										// this callback has returned and can no longer reach the
										// local city and city_id.
										new_city_name = city;
										new_city_id = city_id;
										
										// Request code 8 is the only one onActivityResult reacts
										// to.
										startActivityForResult(intent, 8);
									} else {
										// No subareas, so this city is final; outside registration
										// the profile is updated first with the caller's province
										// id and this city id, with every other field passed as
										// null.
										if(!is_register){
											RequestParams params = RequestDataHelper
													.getSavePersonalInfoParams(null, null, null, null, null, null, new_province_id, city_id, null, null, null, null);
											String url = "http://app.service.example/api.php/Profile/do_my_edit";
											XgsHttpHelper.getDataByPost(url, params, 
													new RequestCallBack<String>() {

														@Override
														public void onSuccess(
																ResponseInfo<String> responseInfo) {
															try {
																SavePersonalInfoPackage saveRspPackage = 
																		RequestDataHelper.getSavePersonalInfoPackageResult(responseInfo.result);
																// Only a confirmed save closes the screen with the
																// new city; any other result or a parse error shows
																// a toast and keeps the screen open.
																if(saveRspPackage.getReturn_result() == 1){
																	Intent intent = new Intent();
																	intent.putExtra("new_city_name", city);
																	intent.putExtra("new_city_id", city_id);
																	setResult(RESULT_OK, intent);
																	finish();
																}else{
																	Toast.makeText(MeCityAreaInfoActivity.this, "修改籍贯失败", Toast.LENGTH_SHORT).show();
																}
															} catch (Exception e) {
																e.printStackTrace();
																Toast.makeText(MeCityAreaInfoActivity.this, "修改籍贯失败", Toast.LENGTH_SHORT).show();
															}
														}

														@Override
														public void onFailure(
																HttpException error,
																String msg) {
															LogUtils.v(msg);
														}
												
													}, AppContext
													.getInstance().getApplicationContext());
										}else{
											// During registration nothing is saved here; the
											// choice is just returned to the caller.
											Intent intent = new Intent();
											intent.putExtra("new_city_name", city);
											intent.putExtra("new_city_id", city_id);
											setResult(RESULT_OK, intent);
											finish();
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, AppContext.getInstance().getApplicationContext());
				}
			}
		});
	}

	@OnClick(R.id.menu_back)
	public void onClickBack(View view){
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//RESULT_OK
		if(resultCode == -1 && (requestCode == 8)){
			if(data != null){
				data.putExtra("new_city_name", new_city_name);
				data.putExtra("new_city_id", new_city_id);
				setResult(RESULT_OK, data);
				finish();
			}
		}
		
	}
	
	private void getData(String url, RequestParams params) {
		XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						handleData(responseInfo.result);
					}

				}, 500);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.v(msg);
			}
		}, AppContext.getInstance().getApplicationContext());
	}
	
	/**
	 * Parses a response string and appends each AreaInfo to both lists, keeping them paired.
	 * Nothing is cleared first, so two calls would list every entry twice. Any failure, including
	 * null input or a null list, is caught and only logged.
	 */
	private void handleData(String inputStr){
		try{
			AreaInfoPackage requestResult =
					RequestDataHelper.getAreaInfoPackageResult(inputStr);
			if(requestResult.getReturn_result() == 1){
				for(AreaInfo newItem : requestResult.getmList()){
					cityInfoList.add(newItem);
					mList.add(newItem.getName());
				}
				mAdapter.notifyDataSetChanged();
			}
			
			LogUtils.v("response:" + inputStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
