/*
 * Shows a list of provinces and returns the province and city the user picks. The top-level list
 * is requested with parent_id and follows the same cache-then-refresh pattern as the occupation
 * screen. A tap asks the server for that province's child areas. If any come back, the raw
 * response goes to MeCityAreaInfoActivity under request code 7. When that screen returns
 * RESULT_OK, the province name and id are added to its result and this screen finishes.
 */
package com.solbedor.xgs.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.ArrayList;
import java.util.List;

public class MePrinceAreaInfoActivity extends Activity {
	
	private Handler mHandler;
	/**
	 * Display names that back mAdapter, kept index-aligned with provinceInfoList by handleData.
	 */
	private List<String> mList;
	private ArrayAdapter<String> mAdapter = null;
	@ViewInject(R.id.listView) private ListView mListView;
	@ViewInject(R.id.menu_topic) private TextView menu_topic;
	@ViewInject(R.id.menu_back) private ImageView menuBack;
	@ViewInject(R.id.item_choose_area) private TextView item_choose_area;
	private String area_info;
	private boolean is_register;
	/**
	 * Set only when the city screen is opened, so onActivityResult always pairs the result with
	 * the province that opened it.
	 */
	private String new_province_id;
	private String new_province_name;
	
	private SharedPreferences preference;
	private final String SP_ME_PROVINCE_AREA_INFO = "SP_ME_PROVINCE_AREA_INFO";
	private final String SP_ME_PROVINCE_AREA_INFO_DATA = "SP_ME_PROVINCE_AREA_INFO_DATA"; 
	
	private List<AreaInfo> provinceInfoList;
	
	/**
	 * Sent as the parent id for the list on this screen; a tap sends the province's own id
	 * instead.
	 */
	private String parent_id = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_area_info);
		ViewUtils.inject(this);
		initview();
	}
	private void initview(){
		menu_topic.setText("选择地区");
		mHandler = new Handler();
		provinceInfoList = new ArrayList<AreaInfo>();
		mList = new ArrayList<String>();
		mAdapter = new ArrayAdapter<String>(this, R.layout.area_info_item, mList);
		mListView.setAdapter(mAdapter);
		// The cache holds the last raw response body; the initial request overwrites it on
		// success.
		preference = this.getApplicationContext().getSharedPreferences(SP_ME_PROVINCE_AREA_INFO, Context.MODE_PRIVATE);
		String tmpData = "";
		if (preference != null) {
			tmpData = preference.getString(SP_ME_PROVINCE_AREA_INFO_DATA, "");
		}
		// An empty string means nothing is cached, so the screen stays blank until the request
		// answers.
		if (tmpData.isEmpty()) {
			RequestParams params = RequestDataHelper.getAreaInfoParams(parent_id);
			String urlStr = "http://api.sample-server.example/api.php/Index/get_city";
			getData(urlStr, params);
		} else {
			// show the cached list first, then refresh it from the server
			handleData(tmpData,true);
			RequestParams params = RequestDataHelper.getAreaInfoParams(parent_id);
			String urlStr = "http://api.sample-server.example/api.php/Index/get_city";
			getData(urlStr, params);
		}
		
		Intent intent = getIntent();
		area_info = intent.getStringExtra("area_info");
		is_register = intent.getBooleanExtra("is_register", false);
		item_choose_area.setText(area_info);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final String province = mList.get(position);
				// "-1" means no name matched; such a tap sends no request.
				String province_id_tmp = "-1";
				for (AreaInfo ai : provinceInfoList) {
					if (ai.getName().equals(province)) {
						province_id_tmp = ai.getId();
						break;
					}
				}
				final String province_id = province_id_tmp;
				if (!province_id.equals("-1")) {
					// Uses the same endpoint as the top-level list, but by POST and with the
					// tapped province's id as the parent.
					RequestParams params = RequestDataHelper.getAreaInfoParams(province_id);
					String url = "http://api.sample-server.example/api.php/Index/get_city";
					RequestCallBack<String> rb = new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								AreaInfoPackage mPackage = RequestDataHelper.getAreaInfoPackageResult(responseInfo.result);
								if (mPackage.getReturn_result() == 1) {
									// A null or empty child list opens nothing and shows no
									// message.
									if (mPackage.getmList() != null && mPackage.getmList().size() > 0) {
										Intent intent = new Intent();  
										intent.setClass(MePrinceAreaInfoActivity.this, MeCityAreaInfoActivity.class);
										intent.putExtra("area_info", area_info);
										intent.putExtra("is_register", is_register);
										intent.putExtra("new_province_name", province);
										intent.putExtra("new_province_id", province_id);
										// The unparsed response body goes along as a string extra,
										// so this request's data is what the city screen receives.
										intent.putExtra("data", responseInfo.result);
										
										new_province_name = province;
										new_province_id = province_id;
										// Request code 7 is the value onActivityResult checks.
										startActivityForResult(intent, 7);
									}
								} else {
									// Shown when return_result is not 1, and also from the catch
									// block when parsing throws.
									Toast.makeText(MePrinceAreaInfoActivity.this, "获取地区数据失败", Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(MePrinceAreaInfoActivity.this, "获取地区数据失败", Toast.LENGTH_SHORT).show();
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							// Network failures are only logged, and the tap has no visible effect.
							LogUtils.v(msg);
						}
					};
					XgsHttpHelper.getDataByPost(url, params, rb, AppContext.getInstance().getApplicationContext());
				}
			}
		});
	}

	
	/**
	 * Fetches the province list by GET. On success it caches the raw body at once and redraws 500
	 * ms later through mHandler on the main thread. On failure it only logs, so any cached list
	 * stays on screen.
	 */
	private void getData(String url,RequestParams params){
		RequestCallBack<String> rb = new RequestCallBack<String>() {
			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				mHandler.postDelayed(new Runnable() {
					public void run() {
						handleData(responseInfo.result,false);
					}
				}, 500);
				if (preference != null) {
					SharedPreferences.Editor localEditor = preference.edit();
					localEditor.putString(SP_ME_PROVINCE_AREA_INFO_DATA, responseInfo.result);
					localEditor.commit();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.v(msg);
			}
		};
		XgsHttpHelper.getDataByGet(url, params, rb, AppContext.getInstance().getApplicationContext());
	}
	
	/**
	 * Both lists are replaced only when return_result is 1. Otherwise, or if parsing throws, the
	 * current contents are kept.
	 */
	private void handleData(String inputStr, boolean isHis) {
		try {
			AreaInfoPackage requestResult = RequestDataHelper.getAreaInfoPackageResult(inputStr);
			if (requestResult.getReturn_result() == 1) {
				mList.clear();
				provinceInfoList.clear();
				for(AreaInfo newItem : requestResult.getmList()) {
					provinceInfoList.add(newItem);
					mList.add(newItem.getName());
				}
				mAdapter.notifyDataSetChanged(); 
			}
			LogUtils.v("response:" + inputStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        // Only answers to code 7 with RESULT_OK and a non-null intent close this screen; a
        // cancelled city screen leaves the province list open.
        if(resultCode==Activity.RESULT_OK && requestCode==7) {
        	if (data != null) {
        		// Put into the city screen's own result intent, so the caller receives the
        		// province fields alongside the city fields.
        		data.putExtra("new_province_name", new_province_name);
        		data.putExtra("new_province_id", new_province_id);
            	setResult(Activity.RESULT_OK, data);
        		finish();
        	}
        }  
    } 
	
	/**
	 * Finishing without setResult hands the caller RESULT_CANCELED.
	 */
	@OnClick(R.id.menu_back)
	public void onClickBack(View view) {
		this.finish();
	}
}
