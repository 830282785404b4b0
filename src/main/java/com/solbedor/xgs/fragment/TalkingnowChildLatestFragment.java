/*
 * Shows a pull-to-refresh list of recent topics for the chosen city, under a header with a city
 * picker and an auto-scrolling ad banner. onCreateView wires the header, then initview builds the
 * shared Handler and the image loader. On first creation it fills the list from topics cached in
 * the database and starts a refresh. Refreshes and load-more calls fetch JSON, or use a pushed
 * response string, and merge it into mTopicList by topic id. The latest refresh page is written
 * back to the database at most once every five minutes. City lists are downloaded into
 * SharedPreferences only when no copy is stored yet.
 */
package com.solbedor.xgs.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.adapter.TopicListViewAdapter;
import com.solbedor.xgs.bean.Advertise;
import com.solbedor.xgs.bean.AdvertisePackage;
import com.solbedor.xgs.bean.Topic;
import com.solbedor.xgs.bean.TopicPackage;
import com.solbedor.xgs.presentation.module.hybird.XGSWebViewActivity;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.presentation.ui.LocationSelectCityActivity;
import com.solbedor.xgs.util.AppUtils;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;
import com.solbedor.xgs.widget.viewpager.AutoScrollViewPager;
import com.solbedor.xgs.widget.viewpager.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.solbedor.xgs.widget.xlistview.XListView;

/**
 * Acts as the XListView listener, so the list's refresh and load-more gestures arrive in onRefresh
 * and onLoadMore.
 */
public class TalkingnowChildLatestFragment extends BaseFragment implements XListView.IXListViewListener, IntScroll2TopRefresh, IntRemindNewData {

	private DbUtils dbUtils;

	/**
	 * Relative path of the next page; empty means there is nothing more to load, and
	 * handleTopicData resets it on every response.
	 */
	private String more_data_url = "";
	/**
	 * Static so the static HeadContent class can reach the list from its refresh button.
	 */
	@ViewInject(R.id.xListView)
	private static XListView mListView;
	/**
	 * Topics from the most recent refresh response; only these are written to the cache, not the
	 * whole merged list.
	 */
	private static List<Topic> newTopics;
	/**
	 * Type tag stamped on every topic this fragment handles, used to select and delete its cached
	 * rows.
	 */
	private static final String topicType = "lastTopicList";
	/**
	 * Static, so the five-minute save throttle carries over to new instances of the fragment.
	 */
	private static long lastSaveCacheTime = 0;

	/**
	 * "全国" means no city filter; getTopicData then sends byLocation "0".
	 */
	private static String currCityName;
	private SharedPreferences preferenceCity;
	/**
	 * Instance flag, so the cache load and first refresh in initview run once per fragment object
	 * even if its view is recreated.
	 */
	private Boolean fristLoad = true;
	/**
	 * Static Handler shared with HeadContent and the banner adapter; message codes 23 and 24 below
	 * pick its action.
	 */
	private static Handler priHandler;
	public static final int MY_HANDLER_WHAT_TO_SELECT_CITY = 23;
	public static final int MY_HANDLER_WHAT_TO_LOOK_ADVERT = 24;
	private HeadContent headCon = null;
	private static BitmapUtils bitmapUtils;
	private final String ALL_CITY_LIST_INFO = "ALL_CITY_LIST_INFO";
	private final String ALL_CITY_LIST_INFO_DATA = "ALL_CITY_LIST_INFO_DATA";
	private final String ALL_HOT_CITY_LIST_INFO_DATA = "ALL_HOT_CITY_LIST_INFO_DATA";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_talkingnow_latest, container, false);
		// Fills the @ViewInject fields, including mListView, so nothing below may touch them
		// before this call.
		ViewUtils.inject(this, view);
		dbUtils = DbUtils.create(getActivity(), AppContext.getUserDbName());

		headCon = new HeadContent();
		View headConView = inflater.inflate(R.layout.fragment_talkingnow_latest_head_con, null);
		ViewUtils.inject(headCon, headConView);
		// The header scrolls with the list as its first row.
		mListView.addHeaderView(headConView);

		currCityName = AppContext.getInstance().getLocationCity();
		// With no stored city, "全国" is both shown and saved back so later reads find a value.
		if (StringUtils.isEmpty(currCityName)) {
			currCityName = "全国";
			AppContext.getInstance().setLocationCity(currCityName);
		}
		headCon.location_selected.setText(currCityName);

		// Must run before initBannerImage and getDataToSave, because their callbacks use
		// priHandler and bitmapUtils, which initview creates.
		initview();

		headCon.initBannerImage();

		getDataToSave();
		return view;
	}

	/**
	 * Static nested holder for the header views; it reaches fragment state only through the static
	 * fields above.
	 */
	static class HeadContent {
		@ViewInject(R.id.noDataLayout)
		private LinearLayout noTopicLayout;
		@ViewInject(R.id.noDataText)
		private TextView noDataText;

		@ViewInject(R.id.textview_location_selected)
		private TextView location_selected;
		@ViewInject(R.id.location_to_select_city)
		private RelativeLayout location_to_select;
		@ViewInject(R.id.image_location_select)
		private ImageView image_location_select;

		@ViewInject(R.id.imageSwitcher_banner)
		private AutoScrollViewPager mImageSwitcher;// 广告部分
		@ViewInject(R.id.frameLayout_banner)
		private FrameLayout frameLayout_banner;// 广告部分

		@ViewInject(R.id.viewGroup_indicator_container)
		private LinearLayout tipslinearLayout;
		ArrayList<Advertise> adList;
		ImageView[] tips;
		private int currentBannerImgPosition;

		/**
		 * Sends a message instead of starting the activity itself, because this static class has
		 * no fragment to call getActivity on.
		 */
		@OnClick(R.id.location_to_select_city)
		public void onClickSelectCity(View view) {
			Message msg = Message.obtain();
			msg.what = MY_HANDLER_WHAT_TO_SELECT_CITY;
			priHandler.sendMessage(msg);
		}

		@OnClick(R.id.btnRefresh)
		private void onClickRefresh(View view) {
			noTopicLayout.setVisibility(View.GONE);
			if (mListView != null) {
				mListView.startRefresh();
			}
		}

		/**
		 * Fetches the top banner ads and passes the parsed package to handleAdImage; parse errors
		 * and request failures are only logged, so the banner stays in its layout state.
		 */
		private void initBannerImage() {

			String url = "http://app.host.example/api.php/Topic/get_top_ad";
			RequestParams params = RequestDataHelper.getAdvertiseParams();
			XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.v("广告 response:" + responseInfo.result);
					try {

						AdvertisePackage requestResult = RequestDataHelper.getAdvertisePackageResult(responseInfo.result);
						handleAdImage(requestResult);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LogUtils.v(msg);
				}
			}, AppContext.getInstance().getApplicationContext());

		}

		/**
		 * The banner is made visible only when at least one ad arrives. One indicator dot is added
		 * per ad, all starting unfocused.
		 */
		final void handleAdImage(AdvertisePackage requestResult) {

			adList = requestResult.getAdList();
			if (adList.size() > 0) {
				frameLayout_banner.setVisibility(View.VISIBLE);
			}
			tips = new ImageView[adList.size()];
			for (int i = 0; i < adList.size(); i++) {
				ImageView mImageView = new ImageView(AppContext.getInstance().getApplicationContext());
				tips[i] = mImageView;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				layoutParams.rightMargin = 4;
				layoutParams.leftMargin = 4;
				mImageView.setBackgroundResource(R.drawable.banner_image_indicator_unfocused);
				tipslinearLayout.addView(mImageView, layoutParams);
			}

			// The adapter is given priHandler; the handler's advert case expects msg.obj to be an
			// Advertise.
			ImagePagerAdapter adapter = new ImagePagerAdapter(AppContext.getInstance().getApplicationContext(), adList, bitmapUtils, priHandler);

			mImageSwitcher.setAdapter(adapter);

			mImageSwitcher.startAutoScroll();
			mImageSwitcher.setCycle(true);
			// Pages advance every 8000 ms, that is eight seconds, and the pager cycles back to the
			// first ad.
			mImageSwitcher.setInterval(8000);
			mImageSwitcher.setSlideBorderMode(0);
			mImageSwitcher.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					// Only the dot whose index equals the selected page is focused; the others are
					// reset, so exactly one dot shows focus for any position inside tips.
					for (int i = 0; i < tips.length; i++) {
						if (i == position) {
							tips[i].setBackgroundResource(R.drawable.banner_image_indicator_focused);
						} else {
							tips[i].setBackgroundResource(R.drawable.banner_image_indicator_unfocused);
						}
					}
				}
			});

		}
	}

	public void initview() {
		headCon.noDataText.setText("没有数据，请切换城市");

		// Handles the two message codes. City selection starts LocationSelectCityActivity through
		// the host activity with request code 13, so the result goes to the activity. An advert
		// tap opens its link in the web view.
		priHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				Intent intent;

				switch (msg.what) {
				case MY_HANDLER_WHAT_TO_SELECT_CITY: {
					intent = new Intent();
					intent.setClass(getActivity(), LocationSelectCityActivity.class);
					// The current city name is sent under both extras; "city_id" carries the name,
					// not an id.
					intent.putExtra("city_id", currCityName);
					intent.putExtra("city_name", AppContext.getInstance().getLocationCity());
					getActivity().startActivityForResult(intent, 13);
					break;
				}
				case MY_HANDLER_WHAT_TO_LOOK_ADVERT: {
					Advertise advert = (Advertise) msg.obj;
					Intent intentAd = new Intent();
					intentAd.setClass(getActivity(), XGSWebViewActivity.class);
					intentAd.putExtra("url", advert.getLinkurl());
					intentAd.putExtra("advert_title", advert.getName());
					getActivity().startActivity(intentAd);
					break;
				}
				default:
					break;
				}
			}
		};

		mAdapter = new TopicListViewAdapter(getActivity(), mTopicList);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Decoded bitmaps are capped at the banner size: full screen width by 117 dp, for example
		// 117 × 2.0 density = 234 px high.
		int bannerSwitcherWidth = dm.widthPixels;
		int bannerSwitcherHeight = (int) (117 * dm.density);

		bitmapUtils = new BitmapUtils(AppContext.getInstance().getApplicationContext());
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.bitmap_occupy);
		// RGB_565 uses two bytes per pixel instead of four, halving memory per banner image.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		BitmapSize bs = new BitmapSize(bannerSwitcherWidth, bannerSwitcherHeight);
		bitmapUtils.configDefaultBitmapMaxSize(bs);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);

		if (fristLoad) {
			fristLoad = false;
			try {
				// Loads the cached rows tagged with topicType; an empty or failed read leaves the
				// list as it is.
				List<Topic> mList = dbUtils.findAll(Selector.from(Topic.class).where("type", "=", topicType));
				if (mList != null && mList.size() > 0) {
					if (mTopicList != null && mTopicList.size() > 0) {
						mTopicList.clear();
					}
					mTopicList.addAll(mList);
					Collections.sort(mTopicList, new ListItemComparable());
					mAdapter.notifyDataSetChanged();
					// mTopicIDList is rebuilt to mirror mTopicList, since merging relies on it to
					// detect duplicates.
					mTopicIDList.clear();
					for (Topic topic : mTopicList) {
						mTopicIDList.add(topic.getTopic_id());
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			}

			// Starts a network refresh even after showing cached data, so the cache only covers
			// the wait.
			getRefreshData();
		}
	}

	/**
	 * 数据处理
	 * 
	 * @param inputStr
	 */
	private void handleTopicData(String inputStr, boolean isRefresh, boolean isHis) {
		// Parses a topic response and merges it into mTopicList. Refresh results go to the top and
		// load-more results to the end. A topic whose id is already listed is not added again;
		// Topic.deapCopy is called with the new and the existing object instead. The list is
		// re-sorted either way, and onLoad runs on success and on any exception, so the list's
		// progress indicators always stop.
		try {
			more_data_url = "";

			TopicPackage requestResult = RequestDataHelper.getTopicPackageResult(inputStr);
			// 消息是否有效
			if (requestResult.getReturn_result() == 1) {
				// History data never enables load-more; otherwise the next page URL is kept only
				// when the server sets show_more to 1.
				if (!isHis && requestResult.getShow_more() == 1) {
					more_data_url = requestResult.getMore_url();
				}
				Topic newT;
				if (isRefresh) {
					String lastTopicID = "";
					newTopics = requestResult.getTopics();
					if (newTopics.size() > 0) {
						lastTopicID = newTopics.get(0).getTopic_id();
					}
					// Walks the page backwards and inserts each new topic at index 0, so the page
					// keeps its order at the top: A, B, C becomes A, B, C followed by the old
					// topics.
					for (int i = newTopics.size() - 1; i >= 0; i--) {
						newT = newTopics.get(i);
						newT.setType(topicType);
						// Every incoming topic gets a fresh random row id, including duplicates
						// that are only copied into existing entries.
						newT.setId(AppUtils.getRandom());
						String topicID = newT.getTopic_id();
						if (!mTopicIDList.contains(topicID)) {
							mTopicList.add(0, newT);
							mTopicIDList.add(topicID);
						} else {
							for (Topic oldTopic : mTopicList) {
								if (oldTopic.getTopic_id().equals(topicID)) {
									Topic.deapCopy(newT, oldTopic);
									break;
								}
							}
						}

						// 记录最后一条话题的topicID
						if (lastTopicID.compareTo(newTopics.get(i).getTopic_id()) < 0) {
							lastTopicID = newTopics.get(i).getTopic_id();
						}
					}
					AppContext.getInstance().setLastTongZhiTopicID(lastTopicID);

					// Saving is deferred 500 ms; saveLocalCache reads newTopics, which holds this
					// page.
					new Handler().postDelayed(saveLocalCache, 500);
				} else {
					for (Topic newTopic : requestResult.getTopics()) {
						newT = newTopic;
						newT.setType(topicType);
						newT.setId(AppUtils.getRandom());
						String topicID = newT.getTopic_id();
						if (!mTopicIDList.contains(topicID)) {
							mTopicList.add(newT);
							mTopicIDList.add(topicID);
						} else {
							for (Topic oldTopic : mTopicList) {
								if (oldTopic.getTopic_id().equals(topicID)) {
									Topic.deapCopy(newTopic, oldTopic);
									break;
								}
							}
						}
					}
				}
			}
			// 排序
			Collections.sort(mTopicList, new ListItemComparable());
			mAdapter.notifyDataSetChanged();
			LogUtils.v("upload response:" + inputStr);
			onLoad();
		} catch (Exception e) {
			e.printStackTrace();
			onLoad();
		}
	}

	Runnable saveLocalCache = new Runnable() {
		@Override
		public void run() {
			// Skips an empty refresh so the cache is not wiped. Otherwise it replaces all rows of
			// this type with the latest page, at most once per 300000 ms (five minutes). The
			// timestamp is updated even when the database call throws.
			if (newTopics != null && newTopics.size() >= 1) {
				if ((System.currentTimeMillis() - lastSaveCacheTime) >= (1000 * 60 * 5)) {
					try {
						dbUtils.delete(Topic.class, WhereBuilder.b("type", "=", topicType));
						dbUtils.saveOrUpdateAll(newTopics);
					} catch (DbException e) {
						e.printStackTrace();
					}

					lastSaveCacheTime = System.currentTimeMillis();
				}
			}
		}
	};

	/**
	 * 获取话题列表
	 */
	private void getTopicData(String url, String userId, String channelId, String ocId, final boolean isRefresh, final boolean isSave) {
		// Asks the server to filter by city unless the nationwide name is selected. The parsed
		// result is handled 500 ms after success; on failure only onLoad runs to stop the
		// spinners. isSave is not read.
		String byLocation = "1";
		if ("全国".equals(currCityName)) {
			byLocation = "0";
		}
		RequestParams params = RequestDataHelper.getTopicParams(userId, channelId, ocId, "no", byLocation);
		XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				System.out.println(responseInfo.result);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						handleTopicData(responseInfo.result, isRefresh, false);
					}
				}, 500);

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.v(msg);
				onLoad();
			}
		}, AppContext.getInstance().getApplicationContext());
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");

		// Shows the "switch city" empty view and the empty footer hint only when nothing is listed
		// after loading.
		if (mTopicList.size() == 0) {
			headCon.noTopicLayout.setVisibility(View.VISIBLE);
			mListView.setFooterHint(R.string.empty);
		} else {
			headCon.noTopicLayout.setVisibility(View.GONE);
		}
	}

	public void onRefresh() {
		// A pushed response stored by remindNewData is used instead of a network call; it is
		// cleared after use, so the next refresh goes to the server.
		if (!StringUtils.isEmpty(remindNewData)) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					handleTopicData(remindNewData, true, false);
					FragmentActivity fa = getActivity();
					// Clears the new-data indicator only when the host is MainFragmentActivity; a
					// detached fragment gets null and skips it.
					if (fa != null && fa instanceof MainFragmentActivity) {
						// 清除最新动静红点；
						MainFragmentActivity mainFragmentActivity = (MainFragmentActivity) fa;
						mainFragmentActivity.consumeNewData(0);
					}
					remindNewData = "";
				}
			}, 500);
		} else {
			getTopicData("http://app.host.example/api.php/Topic/get_topic_for_city", "null", "null", "null", true, true);
		}
	}

	public void onLoadMore() {
		// more_data_url is a path relative to the API host; with none set, the footer spinner is
		// simply stopped.
		if (!more_data_url.isEmpty()) {
			getTopicData("http://app.host.example" + more_data_url, "null", "null", "null", false, true);
		} else {
			onLoad();
		}
	}

	public void updateSelectCity(String cityName, String cityId) {
		// The label and stored city update on every call, but the list is cleared and reloaded
		// only when the name differs from currCityName.
		headCon.location_selected.setText(cityName);
		AppContext.getInstance().setLocationCity(cityName);
		if (!currCityName.equals(cityName)) {
			currCityName = cityName;
			mTopicList.clear();
			mTopicIDList.clear();
			mAdapter.notifyDataSetChanged();
			getRefreshData();
		}
	}

	public void scroll2Top() {
		if (mListView != null) {
			mListView.setSelection(0);
		}
	}

	public void getRefreshData() {
		if (mListView != null) {
			mListView.startRefresh();
		}
	}

	private String remindNewData = "";

	/**
	 * Only stores the raw response; nothing is parsed until the next onRefresh.
	 */
	public void remindNewData(String newDataString) {
		remindNewData = newDataString;
	}

	/***** 城市列表保存 *****/
	private void getDataToSave() {
		/**** 全部城市列表 ****/
		preferenceCity = getActivity().getApplicationContext().getSharedPreferences(ALL_CITY_LIST_INFO, Context.MODE_PRIVATE);
		// Both the full and the hot city lists live in one SharedPreferences file, and each is
		// requested only when its key holds no data, so a stored list is never refreshed here.
		String allCityData = "";
		if (preferenceCity != null) {
			allCityData = preferenceCity.getString(ALL_CITY_LIST_INFO_DATA, "");
		}
		if (allCityData.isEmpty()) {
			RequestParams params = RequestDataHelper.getCityListParams();
			getCityData("http://app.host.example/api.php/Index/get_city_list", params);

		}
		/**** 热门城市列表 ****/
		String hotCityData = "";
		if (preferenceCity != null) {
			hotCityData = preferenceCity.getString(ALL_HOT_CITY_LIST_INFO_DATA, "");
		}
		if (hotCityData.isEmpty()) {
			RequestParams params = RequestDataHelper.getCityListParams();
			getHotCityData("http://app.host.example/api.php/Index/get_city_hot", params);
		}

	}

	private void saveJsonData(String key, String inputStr) {
		if (preferenceCity != null) {
			SharedPreferences.Editor localEditor = preferenceCity.edit();
			localEditor.putString(key, inputStr);
			// commit writes synchronously and its boolean result is ignored.
			localEditor.commit();
		}
	}

	private void getCityData(String url, RequestParams params) {
		XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {

				// Saving is posted through priHandler 500 ms later, so initview must have created
				// it before this request was made.
				priHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						saveJsonData(ALL_CITY_LIST_INFO_DATA, responseInfo.result);
					}
				}, 500);
				LogUtils.i("a-zcity,response=>>>>" + responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.v(msg);
			}
		}, AppContext.getInstance().getApplicationContext());
	}

	private void getHotCityData(String url, RequestParams params) {
		XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {

				// Same deferred save as the full list, under the hot-city key.
				priHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						saveJsonData(ALL_HOT_CITY_LIST_INFO_DATA, responseInfo.result);
					}
				}, 500);
				LogUtils.i("hotcity,response=>>>>" + responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.v(msg);
			}
		}, AppContext.getInstance().getApplicationContext());
	}

}
