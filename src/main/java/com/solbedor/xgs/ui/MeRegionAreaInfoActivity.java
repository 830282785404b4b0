/*
 * Shows a list of region names for the user to pick from, built from the area response string
 * passed in the "data" extra. When a name is tapped, handleData's parallel lists are used to find
 * its id. Outside registration the activity first posts the intent's province and city ids plus
 * the chosen region id to the profile edit endpoint, and only on a reported success does it return
 * the name and id. In registration mode it returns them at once. In both cases the caller gets
 * RESULT_OK with "new_region_name" and "new_region_id".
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

/**
 * 地区资料（省、市、县区）选择
 *
 */
public class MeRegionAreaInfoActivity extends Activity {
	/***数据列表**/
	private List<String> mList;
	
	/***适配器**/
	private ArrayAdapter<String> mAdapter = null;
	
	/**自定控件*/
	@ViewInject(R.id.menu_back)
	private ImageView menuBack;
	@ViewInject(R.id.menu_topic)
	private TextView menu_topic;
	@ViewInject(R.id.listView)
	private ListView mListView;
	@ViewInject(R.id.item_choose_area)
	private TextView item_choose_area;
	
	/*当前区域的id*/
	private String parent_id = "-1";
	
	private String area_info; //需要修改的地区名称
	private String new_province_name; //老的省级地区名称
	private String new_province_id; //老的省级地区id
	private String new_city_name; //老的市级地区名称
	private String new_city_id; //老的市级地区id
	private boolean is_register; //是否为注册
	
	/**
	 * Kept in step with mList by handleData, one entry per displayed name, so a tapped name can be
	 * mapped back to its AreaInfo id.
	 */
	private List<AreaInfo> regionInfoList;
	
	private Handler mHandler;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_area_info);
		ViewUtils.inject(this);
		
		initview();		
	}
	
	private void initview(){
		menu_topic.setText("选择地区");
		mHandler = new Handler();
		
		regionInfoList = new ArrayList<AreaInfo>();
		mList = new ArrayList<String>();
		
		// The adapter wraps mList itself, so appending to mList and then calling
		// notifyDataSetChanged is enough to refresh the list.
		mAdapter = new ArrayAdapter<String>(MeRegionAreaInfoActivity.this, R.layout.area_info_item, mList);
		mListView.setAdapter(mAdapter);
		
		Intent intent = getIntent();
		area_info = intent.getStringExtra("area_info");
		item_choose_area.setText(area_info);
		new_province_name = intent.getStringExtra("new_province_name");
		new_province_id = intent.getStringExtra("new_province_id");
		new_city_name = intent.getStringExtra("new_city_name");
		new_city_id = intent.getStringExtra("new_city_id");
		is_register = intent.getBooleanExtra("is_register", false);
		// The extra goes through the same parser as a network response; handleData catches any
		// parsing exception, in which case the list just stays empty.
		String data = intent.getStringExtra("data"); 
		handleData(data);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final String region = mList.get(position);
				
				// "-1" marks no match. The first AreaInfo whose name equals the tapped text wins,
				// so duplicate names always resolve to the earliest entry, and a tap with no match
				// is ignored.
				String region_id_temp = "-1";
				for (AreaInfo ai : regionInfoList) {
					if (ai.getName().equals(region)) {
						region_id_temp = ai.getId();
						break;
					}
				}
				final String region_id = region_id_temp;
				if (!region_id.equals("-1")) {
					if(!is_register) {
						// Only the province, city and region id slots are filled; every other
						// profile field is passed as null.
						RequestParams saveParams = RequestDataHelper.getSavePersonalInfoParams(null, null, null, null, null, null,
								new_province_id, new_city_id, region_id, 
								null, null, null);
						String saveUrl = "http://app.sample.example/api.php/Profile/do_my_edit";
						XgsHttpHelper.getDataByPost(saveUrl, saveParams, new RequestCallBack<String>(){
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									SavePersonalInfoPackage saveRspPackage = RequestDataHelper.getSavePersonalInfoPackageResult(responseInfo.result);
									// A return_result of 1 counts as success; any other value, or
									// a parse exception, shows the failure toast and keeps the
									// list open.
									if (saveRspPackage.getReturn_result() == 1) {
										Intent intent = new Intent();
										intent.putExtra("new_region_name",region);
										intent.putExtra("new_region_id",region_id);
										setResult(RESULT_OK, intent);
										finish();
									} else {
										Toast.makeText(MeRegionAreaInfoActivity.this,"修改籍贯失败", Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(MeRegionAreaInfoActivity.this,"修改籍贯失败", Toast.LENGTH_SHORT).show();
								}
							}
							
							@Override
							public void onFailure(HttpException error, String msg) {
								// A transport failure is only logged, with no toast, so the user
								// stays on the list without feedback.
								LogUtils.v(msg);
							}
						}, AppContext.getInstance().getApplicationContext());
					} else {
						Intent intent = new Intent();
						intent.putExtra("new_region_name",region);
						intent.putExtra("new_region_id",region_id);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		});
	}
	
	private void getData(String url, RequestParams params) {
		XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				// The parsed result is applied 500 ms later through mHandler, which initview
				// creates during onCreate, so handleData and the adapter update run on that
				// thread.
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
	 * Parses an area response and appends its entries to both lists. Nothing is cleared first, so
	 * a second successful call adds the names again after the first set. Exceptions are swallowed,
	 * and the response is logged only when parsing did not throw.
	 */
	private void handleData(String inputStr) {
		try {
			AreaInfoPackage requestResult = RequestDataHelper.getAreaInfoPackageResult(inputStr);
			if (requestResult.getReturn_result() == 1) {
				for (AreaInfo newItem : requestResult.getmList()) {
					regionInfoList.add(newItem);
					mList.add(newItem.getName());
				}
				mAdapter.notifyDataSetChanged();
			}
			LogUtils.v("response:" + inputStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 返回事件处理
	 * @param view
	 */
	@OnClick(R.id.menu_back)
	public void onClickBack(View view) {
		finish();
	}
}
