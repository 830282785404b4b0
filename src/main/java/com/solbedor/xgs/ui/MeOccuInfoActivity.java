/*
 * Shows a tappable list of top-level occupations and returns the user's choice to the caller. The
 * list comes from a cached server response in SharedPreferences, if there is one, and a fresh
 * request then replaces both the list and the cache. Tapping a name with sub-occupations opens
 * MeOccuInfoChildActivity for request code 10. When that screen returns RESULT_OK, this screen
 * adds the parent's name and id to the returned intent and finishes with it. mList and
 * occuInfoList are refilled together by handleData, so they keep the same order.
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
import com.solbedor.xgs.bean.OccuInfo;
import com.solbedor.xgs.bean.OccuInfoPackage;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.ArrayList;
import java.util.List;

public class MeOccuInfoActivity extends Activity {
	
	private Handler mHandler;
	/**
	 * Display names that back mAdapter, kept index-aligned with occuInfoList.
	 */
	private List<String> mList;
	private ArrayAdapter<String> mAdapter = null;
	@ViewInject(R.id.listView) private ListView mListView;
	@ViewInject(R.id.menu_topic) private TextView menu_topic;
	@ViewInject(R.id.menu_back) private ImageView menuBack;
	@ViewInject(R.id.item_choose_occu) private TextView item_choose_occu;
	private String occu_info;
	private boolean is_register;
	/**
	 * Set on every tap so that onActivityResult can attach the parent choice to the child's
	 * result.
	 */
	private String new_occu_name;
	private String new_occu_id;
	
	private List<OccuInfo> occuInfoList;
	
	private SharedPreferences preference;
	private final String SP_ME_OCCU_INFO = "SP_ME_OCCU_INFO";
	private final String SP_ME_OCCU_INFO_DATA = "SP_ME_OCCU_INFO_DATA"; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_occu_info);
		ViewUtils.inject(this);
		initview();
	}
	/**
	 * The adapter is attached before handleData runs on cached data, so notifyDataSetChanged there
	 * redraws the list right away.
	 */
	private void initview(){
		menu_topic.setText("选择职业");
		mHandler = new Handler();
		occuInfoList = new ArrayList<OccuInfo>();
		occuInfoList = new ArrayList<OccuInfo>();
		mList = new ArrayList<String>();
		mAdapter = new ArrayAdapter<String>(this, R.layout.occu_info_item, mList);
		mListView.setAdapter(mAdapter);
		preference = this.getApplicationContext().getSharedPreferences(SP_ME_OCCU_INFO, Context.MODE_PRIVATE);
		String tmpData = "";
		if (preference != null) {
			tmpData = preference.getString(SP_ME_OCCU_INFO_DATA, "");
		}
		// The default "" means nothing is cached yet, so only the network fetch fills the list.
		if (tmpData.isEmpty()) {
			RequestParams params = RequestDataHelper.getBasiceParams();
			String urlStr = "http://api.sample-server.example/api.php/Index/get_occu";
			getData(urlStr, params);
		} else {
			// show the cached list first, then refresh it from the server
			handleData(tmpData,true);
			RequestParams params = RequestDataHelper.getBasiceParams();
			String urlStr = "http://api.sample-server.example/api.php/Index/get_occu";
			getData(urlStr, params);
		}
		
		// These extras are read after the request has started; the response is handled later in a
		// callback, so the order does not matter.
		Intent intent = getIntent();
		occu_info = intent.getStringExtra("occu_info");
		is_register = intent.getBooleanExtra("is_register", false);
		item_choose_occu.setText(occu_info);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String occu = mList.get(position);
				String occu_id = null;
				ArrayList<OccuInfo> childOccuInfoList = null;
				// The lookup is by display name, so with duplicate names the first match wins;
				// with no match both values stay null.
				for (OccuInfo ai : occuInfoList) {
					if (ai.getOccu_name().equals(occu)) {
						childOccuInfoList = (ArrayList<OccuInfo>) ai.getChilds();
						occu_id = ai.getOccu_id();
						break;
					}
				}
				new_occu_name = occu;
				new_occu_id = occu_id;
				// An occupation without children records the new name and id but opens nothing and
				// returns no result.
				if (childOccuInfoList != null) {
					Intent intent = new Intent();  
					intent.setClass(MeOccuInfoActivity.this, MeOccuInfoChildActivity.class);
					intent.putExtra("occu_info", occu_info);
					intent.putExtra("new_occu_name", occu);
					intent.putExtra("new_occu_id", occu_id);
					intent.putExtra("is_register", is_register);
					
					Bundle bundle = new Bundle();
					// The child list is wrapped as the single element of an untyped list;
					// MeOccuInfoChildActivity reads element 0 back out.
					ArrayList list = new ArrayList();  
					list.add(childOccuInfoList);  
					bundle.putParcelableArrayList("occu_list", list);
					intent.putExtra("data", bundle);
					startActivityForResult(intent, 10);
				}
			}
		});
	}

	/**
	 * Fetches the occupation list by GET. On success it writes the raw body to the cache at once
	 * and redraws 500 ms later through mHandler, which was created on the main thread in initview.
	 * On failure it only logs, so the list drawn from the cache stays.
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
					localEditor.putString(SP_ME_OCCU_INFO_DATA, responseInfo.result);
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
	 * Parses the response and replaces both lists only when return_result is 1. Any other result,
	 * or a parse exception (caught and printed), leaves the current contents as they are.
	 */
	private void handleData(String inputStr, boolean isHis) {
		try {
			OccuInfoPackage requestResult = RequestDataHelper.getOccuInfoPackageResult(inputStr);
			if (requestResult.getReturn_result() == 1) {
				mList.clear();
				occuInfoList.clear();
				for(OccuInfo newItem : requestResult.getmList()) {
					occuInfoList.add(newItem);
					mList.add(newItem.getOccu_name());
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
        // Only answers to request code 10 with RESULT_OK and a non-null intent finish this screen;
        // otherwise it stays open.
        if(resultCode==Activity.RESULT_OK && requestCode==10) {
        	if (data != null) {
        		// Added next to the child's own extras, so the caller receives both levels in one
        		// intent.
        		data.putExtra("new_occu_name", new_occu_name);
        		data.putExtra("new_occu_id", new_occu_id);
            	setResult(Activity.RESULT_OK, data);
            	finish();
        	}
        }  
    } 
	
	@OnClick(R.id.menu_back)
	public void onClickBack(View view) {
		this.finish();
	}
}
