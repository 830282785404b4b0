/*
 * Lets the user pick a city and returns the choice to the caller with result code 13. The list is
 * built from three parts in a fixed order: the located city, hot cities and all cities. City and
 * hot-city JSON come from SharedPreferences when cached; otherwise they come from two GET requests
 * whose successful bodies are parsed 500 ms later on mHandler and then cached. refreshCityList
 * rebuilds cityAllList, which the adapter displays and whose sections drive the side bar. The
 * "type" extra, kept in inType, hides the "全国" entry and changes how hot cities are loaded.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.solbedor.xgs.adapter.SortCityAdapter;
import com.solbedor.xgs.bean.SortCityModel;
import com.solbedor.xgs.bean.SortCityModelPackage;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;
import com.solbedor.xgs.widget.SelectSideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @see 城市选择
 *
 */
public class LocationSelectCityActivity extends Activity {

	private SortCityAdapter adapter;
	/**
	 * Parts of the list and their concatenation; cityAllList is the adapter's backing list and is
	 * refilled in place, so the adapter keeps the same reference.
	 */
	private List<SortCityModel> currentcityData,cityHotDataList,cityAllList,cityDataList=null;
	private Handler mHandler;
	
	/**
	 * Static, so it holds the last value set by any instance; onCreate overwrites it from the
	 * "type" extra each time.
	 */
	private static String inType=null;
	@ViewInject(R.id.menu_back)
	private ImageView menuBack;

	@ViewInject(R.id.menu_topic)
	private TextView menu_topic;
	
	@ViewInject(R.id.dialog)
	private TextView dialog;
	
	@ViewInject(R.id.sidrbar)
	private SelectSideBar sideBar;
	
	@ViewInject(R.id.country_lvcountry)
	private ListView sortListView;
	
	@ViewInject(R.id.fr_loading)
	private LinearLayout frLoading;
	
	@ViewInject(R.id.loading_text)
	private TextView loadingText;
	
	@ViewInject(R.id.no_data_tps)
	private LinearLayout noDataTps;
	
	@ViewInject(R.id.load_no_data_con1)
	private TextView noDataText1;

	@ViewInject(R.id.load_no_data_con2)
	private TextView noDataText2;
	
	@ViewInject(R.id.select_city_fram)
	private FrameLayout sortListViewCon;

	private SharedPreferences preference;
	/**
	 * Preference file and keys for the last good all-city and hot-city responses; once stored, the
	 * cache is used on later opens instead of the request.
	 */
	private final String ALL_CITY_LIST_INFO = "ALL_CITY_LIST_INFO";// 存放最近一次所有城市数据的key值
	private final String ALL_CITY_LIST_INFO_DATA = "ALL_CITY_LIST_INFO_DATA";// 存放最近一次所有城市数据的key值
	
	private final String ALL_HOT_CITY_LIST_INFO_DATA = "ALL_HOT_CITY_LIST_INFO_DATA";// 存放最近一次所有热门城市key值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_select_city);
		ViewUtils.inject(this);

		noDataText1.setText("获取不到城市信息");
		noDataText2.setText("请检查您的网络，或者及时向文书反馈");
		menu_topic.setText("选择地区");

		// The loading panel stays until a city list is parsed or the all-city request fails.
		setShowContent(true, false,false);
		
		inType = getIntent().getStringExtra("type");
		
		initViews();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		currentcityData = new ArrayList<SortCityModel>();
		cityAllList = new ArrayList<SortCityModel>();
		cityDataList = new ArrayList<SortCityModel>();
		cityHotDataList = new ArrayList<SortCityModel>();
		mHandler = new Handler();
		
		sideBar.setTextView(dialog);
		sideBar
				.setOnTouchingLetterChangedListener(new SelectSideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// The adapter maps the touched letter to the first row of that section; -1
						// means no row has it, so the list is not moved.
						int position = adapter.getPositionForSection(s
								.charAt(0));
						if (position != -1) {
							sortListView.setSelection(position);
						}
					}

				});

		sortListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						SortCityModel selectedCityModel = (SortCityModel) adapter.getItem(position);
						String cityId = selectedCityModel.getId();
						String cityName = selectedCityModel.getName();

						// The failed-location row is ignored, and so is the "全国" row when inType
						// is "is_person"; any other row returns its name and id with code 13.
						if (!cityName.equals("定位失败")
								&& !(("is_person".equals(inType)) && cityName.equals("全国"))) {
							Intent intent = new Intent();
							intent.putExtra("new_city_name", cityName);
							intent.putExtra("new_city_id", cityId);
							setResult(13, intent);
							finish();
						}
					}
				});
		
		preference = getApplicationContext().getSharedPreferences(
				ALL_CITY_LIST_INFO, Context.MODE_PRIVATE);

		String tmpData = "";
		if (preference != null) {
			tmpData = preference.getString(ALL_CITY_LIST_INFO_DATA, "");
		}

		// A cached list is parsed synchronously here, before the adapter exists, so
		// refreshCityList returns early and the list is assembled below instead.
		if (tmpData.isEmpty()) {
			RequestParams params = RequestDataHelper.getCityListParams();
			getCityData("http://app.example/api.php/Index/get_city_list", params);
		} else {
			getDataList(tmpData, true,"all");
		}
		
		String hotCityData = "";
		if (preference != null) {
			hotCityData = preference.getString(ALL_HOT_CITY_LIST_INFO_DATA, "");
		}
		
		// Hot cities are requested only when none are cached and no type was given; otherwise the
		// stored value is parsed, which may be empty when a type is set and nothing was cached.
		if (hotCityData.isEmpty() && StringUtils.isEmpty(inType)) {
			RequestParams params = RequestDataHelper.getCityListParams();
			getHotCityData("http://app.example/api.php/Index/get_city_hot", params);
		} else {
			getHotDataList(hotCityData, true);
		}

		// The located city fills both id and name, or "定位失败" when there is no location; its
		// section label "定位城市" keeps it as its own group at the top.
		BDLocation mLocData = AppContext.getInstance().getLocData();
		String cityStr = "定位失败";
		if (mLocData!=null && !StringUtils.isEmpty(mLocData.getCity())) {
			cityStr = mLocData.getCity();
		}

		SortCityModel model = new SortCityModel();
		model.setId(cityStr);
		model.setName(cityStr);
		model.setSortLetters("定位城市");
		currentcityData.add(model);

		// Same order as refreshCityList: located city, hot cities, all cities. Lists still being
		// fetched are empty here and are filled in by later refreshes.
		cityAllList.addAll(currentcityData);
		cityAllList.addAll(cityHotDataList);
		cityAllList.addAll(cityDataList);
		adapter = new SortCityAdapter(LocationSelectCityActivity.this, cityAllList);
		sortListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Each flag sets its panel to VISIBLE or GONE on its own; callers pass a single true flag for
	 * loading, failure or list.
	 */
	private void setShowContent(boolean showLoading,boolean showFail,boolean showList){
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
			sortListViewCon.setVisibility(View.VISIBLE);
		} else {
			sortListViewCon.setVisibility(View.GONE);
		}
	}
	
	private void refreshCityList() {
		// Guards calls made from initViews before the adapter is created.
		if (adapter == null) {
			return;
		}
		cityAllList.clear();
		cityAllList.addAll(currentcityData);
		cityAllList.addAll(cityHotDataList);
		cityAllList.addAll(cityDataList);
		adapter.notifyDataSetChanged();
	}

	private void getCityData(String urlStr, RequestParams params) {
		XgsHttpHelper.getDataByGet(urlStr, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				
				// Parsing is deferred to mHandler, which initViews creates on the UI thread, so
				// the lists and views are changed there.
				mHandler.postDelayed(new Runnable() {  
			         public void run() {  
			        	 String type="all";
			        	 getDataList(responseInfo.result,false,type);
			         }  
			     }   
				, 500); 
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.v(msg);
				// Only a failed all-city request shows the failure panel; a failed hot-city
				// request is only logged.
				setShowContent(false, true, false);
			}
		}, AppContext.getInstance().getApplicationContext());
	}
	
	private void getDataList(String inputStr,boolean isHis,String httpType){
		
		try {
			SortCityModelPackage requestResult = RequestDataHelper.getSortCityModelPackageResult(inputStr);

			if (requestResult.getRetResult() == 1) {
				// Only fresh responses with result 1 are written, so a cached copy is never
				// rewritten and a bad response never replaces a good one.
				if (!isHis && preference != null) {
					SharedPreferences.Editor localEditor = preference.edit();
					localEditor.putString(ALL_CITY_LIST_INFO_DATA, inputStr);
					localEditor.commit();
				}
				// Replaced as a whole, so repeated loads don't duplicate cities.
				cityDataList.clear();
				for (SortCityModel could : requestResult.getmList()) {
					cityDataList.add(could);
				}
			}
			LogUtils.v("citylist_response:" + inputStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even after a parse error, so the list is shown with whatever parts it has, at least
		// the located city.
		refreshCityList();
		setShowContent(false, false,true);
	}
	
	private void getHotCityData(String urlStr, RequestParams params) {
		XgsHttpHelper.getDataByGet(urlStr, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				mHandler.postDelayed(new Runnable() {  
			         public void run() {  
			        	 getHotDataList(responseInfo.result,false);
			         }  
			     }   
				, 500); 
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.v(msg);
			}
		}, AppContext.getInstance().getApplicationContext());
	}
	
	private void getHotDataList(String inputStr,boolean isHis){
		try {
			LogUtils.v("hotcity_response:" + inputStr);
			SortCityModelPackage requestResult = RequestDataHelper.getSortCityModelPackageResult(inputStr);

			if (requestResult.getRetResult() == 1) {
				if (!isHis && preference != null) {
					SharedPreferences.Editor localEditor = preference.edit();
					localEditor.putString(ALL_HOT_CITY_LIST_INFO_DATA, inputStr);
					localEditor.commit();
				}
				// Cleared before the refill, so a later response replaces the earlier hot list.
				cityHotDataList.clear();
				//未指定类型时，加一个"全国"选项
				if(StringUtils.isEmpty(inType)){
					SortCityModel model = new SortCityModel();
					model.setId("is_country");
					model.setName("全国");
					model.setSortLetters("热门城市");
					cityHotDataList.add(model);
				}
				
				for (SortCityModel could : requestResult.getmList()) {
					// Every hot city is relabelled "热门城市", so the adapter groups them in one
					// section after the "全国" entry.
					could.setSortLetters("热门城市");
					cityHotDataList.add(could);
				}
				// Called only on result 1; unlike getDataList, this leaves the panels' visibility
				// unchanged.
				refreshCityList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.menu_back)
	public void onClickBack(View v) {
		// Back returns code 13 with an empty name and id, so the caller gets the same result code
		// as for a selection and must check for empty values.
		Intent intent = new Intent();
		intent.putExtra("new_city_name", "");
		intent.putExtra("new_city_id", "");
		setResult(13, intent);
		finish();
	}
}
