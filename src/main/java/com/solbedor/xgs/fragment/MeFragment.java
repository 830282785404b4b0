/*
 * Shows the signed-in user's profile header (nickname, gender icon and rounded avatar) and opens
 * the profile sub-screens from its rows. Every onResume runs initview. initview paints any profile
 * JSON cached in shared preferences at once, then always requests a fresh copy. getData writes
 * each successful response back to that cache and hands it to handleData half a second later on
 * the main thread. handleData parses the JSON and updates the views only when its return code is
 * 1. onCreateView must run ViewUtils.inject before any injected field or click handler is used.
 */
package com.solbedor.xgs.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.PersonalInfoPackage;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.presentation.ui.MeMyFavorsActivity;
import com.solbedor.xgs.presentation.ui.MeMyPostsActivity;
import com.solbedor.xgs.presentation.ui.MeMyTalksActivity;
import com.solbedor.xgs.ui.MePersonalInfoActivity;
import com.solbedor.xgs.presentation.ui.SettingActivity;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

public class MeFragment extends Fragment {

	/**
	 * Set only by handleData and only from a response whose return code is 1; otherwise it keeps
	 * the last good value or stays null.
	 */
	private PersonalInfoPackage personalInfo;
	
	/**
	 * Built in onCreateView and used to load the avatar with memory and disk caching, RGB_565
	 * decoding and the regular avatar drawable on failure.
	 */
	private BitmapUtils bitmapUtils;

	@ViewInject(R.id.menu_back)
	private ImageView menu_back;
	@ViewInject(R.id.menu_topic)
	private TextView menu_topic;
	
	@ViewInject(R.id.item_user_name)
	private TextView user_name;
	@ViewInject(R.id.item_user_gender)
	private ImageView user_gender;
	@ViewInject(R.id.item_user_avatar)
	private ImageView user_avatar;

	@ViewInject(R.id.forward_edit_personal_signature)
	private LinearLayout rl_signature;
	@ViewInject(R.id.ll_my_posts)
	private LinearLayout ll_my_posts;
	@ViewInject(R.id.ll_my_talks)
	private LinearLayout ll_my_talks;
	@ViewInject(R.id.ll_my_favors)
	private LinearLayout ll_my_favors;
	@ViewInject(R.id.ll_my_setting)
	private LinearLayout ll_my_setting;

	/**
	 * Created in onCreateView, which runs before onResume, so getData's callbacks always find it
	 * set.
	 */
	private Handler mHandler;
	
	/**
	 * Stays null if reading the user info throws; it is then passed as a null extra to the posts
	 * screen.
	 */
	private String user_id;
	
	private SharedPreferences preference = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_main_me, container,
				false);
		ViewUtils.inject(this, view); // 注入view和事件

		// utils
		bitmapUtils = new BitmapUtils(AppContext.getInstance()
				.getApplicationContext());

		bitmapUtils.configDefaultLoadFailedImage(R.drawable.avatar_regular);
		// 默认配置
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// Caps decoded bitmaps at the screen size scaled down by a factor of 3, which keeps avatar
		// decodes small.
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(getActivity()).scaleDown(3));

		// 开启内存缓存
		bitmapUtils.configMemoryCacheEnabled(true);
		// 开启磁盘缓存
		bitmapUtils.configDiskCacheEnabled(true);
		
		mHandler = new Handler();

		return view;
	}
	
    /**
     * Runs on every resume, so coming back from the edit or setting screens reloads the header.
     */
    private void initview() {

    	menu_back.setVisibility(View.GONE);
    	menu_topic.setText("我");
    	
    	// Any failure reading the current user is logged and ignored, so the rest of the header
    	// still loads.
    	try {
    		user_id = AppContext.getInstance().getUserInfo().getUserid();
		} catch (Exception e) {
			e.printStackTrace();
		}

    	
    	preference = getActivity().getApplicationContext().getSharedPreferences("SP_ME_PERSONAL_INFO", Context.MODE_PRIVATE);
    	
    	String tmpData = "";
    	if(preference != null){
    		tmpData = preference.getString("SP_ME_PERSONAL_INFO_DATA", "");
    	}
		 
    	// Both branches fetch fresh data; a non-empty cache only lets the header show the last
    	// known profile before the network answers.
    	if(tmpData.isEmpty()){
    		RequestParams params = RequestDataHelper.getBasiceParams();   
    		getData("http://app.backend.example/api.php/Profile/my_edit", params);
    	}else{
    		handleData(tmpData);
    		
    		RequestParams params = RequestDataHelper.getBasiceParams();   
    		getData("http://app.backend.example/api.php/Profile/my_edit", params);
    	}
       
    }
    
    private void getData(String url,RequestParams params ){   

    	     XgsHttpHelper.getDataByGet(url, params,
  				new RequestCallBack<String>() {
  					@Override
  					public void onSuccess(final ResponseInfo<String> responseInfo) {
  						// The 500 ms delay defers the view update, and handleData runs on the
  						// thread that created mHandler, which is the main thread here.
  						mHandler.postDelayed(new Runnable() {
  							@Override
  							public void run() {
  								try {
									handleData(responseInfo.result);
								} catch (Exception e) {
									e.printStackTrace();
								}
  							}
  						}, 500);
  						
  						// The raw response is cached at once and whatever its return code, so a
  						// later resume may replay a body that handleData then ignores.
  						if(preference != null){
  				    		SharedPreferences.Editor localEditor = preference.edit();
  				    		localEditor.putString("SP_ME_PERSONAL_INFO_DATA", responseInfo.result); 
  					    	localEditor.commit();
  				    	}
  					}

  					@Override
  					public void onFailure(HttpException error, String msg) {
  						LogUtils.v(msg);
  						
  					}
  				}, AppContext.getInstance().getApplicationContext());

    }

	@Override
	public void onResume() {
		super.onResume();
		initview();

	}
    
	private void handleData(String inputStr){
		try {
			PersonalInfoPackage requestResult = RequestDataHelper
					.getPersonalInfoPackageResult(inputStr);

			if (requestResult.getReturn_result() == 1) {

				personalInfo = requestResult;
				//处理 UI
				user_name.setText(personalInfo.getPersonalInfo().getNickname());
				// Any gender value other than exactly "male", including null, shows the female
				// icon.
				if("male".equals(personalInfo.getPersonalInfo().getGender())){
					user_gender.setImageResource(R.drawable.icon_person_male);
				}else{
					user_gender.setImageResource(R.drawable.icon_person_female);
				}
				
				String uhead = personalInfo.getPersonalInfo().getAvatar();
				// With an empty avatar URL the image view keeps whatever it already shows.
				if (!StringUtils.isEmpty(uhead)) {
					user_avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
					BitmapLoadCallBack<ImageView> avatarLoadCallback = new DefaultBitmapLoadCallBack<ImageView>() {
						@Override
						public void onLoadStarted(ImageView container,
								String uri, BitmapDisplayConfig config) {
							super.onLoadStarted(container, uri, config);
						}

						@Override
						public void onLoadCompleted(
								ImageView container,
								String uri,
								Bitmap bitmap,
								BitmapDisplayConfig config,
								BitmapLoadFrom from) {
							// The loaded bitmap goes through ImageUtils.scaleBitmap with 300 and
							// then getRoundedCornerBitmap before the default callback displays it,
							// so the rounded version is what the view shows.
							super.onLoadCompleted(
									container,
									uri,
									ImageUtils
											.getRoundedCornerBitmap(ImageUtils
													.scaleBitmap(bitmap, 300)),
									config, from);
						}
					};

					bitmapUtils.display(user_avatar,
							uhead, avatarLoadCallback);
				} 

			}
			
			LogUtils.v("response:" + inputStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@OnClick(R.id.ll_my_setting)
	public void onClickEditSetting(View view) {

		Intent intent = new Intent();
		intent.setClass(view.getContext(), SettingActivity.class);
		startActivity(intent);

	}
	@OnClick(R.id.forward_edit_personal_signature)
	public void onClickForwardEditPersonalSign(View view) {

		Intent intent = new Intent();
		intent.setClass(view.getContext(), MePersonalInfoActivity.class);
		startActivity(intent);

	}
	@OnClick(R.id.ll_my_posts)
	public void onClickForwardMyPosts(View view) {

		Intent intent = new Intent();
		// user_id may be null here if initview could not read it.
		intent.putExtra("user_id", user_id);
		intent.setClass(view.getContext(), MeMyPostsActivity.class);
		startActivity(intent);

	}
	@OnClick(R.id.ll_my_talks)
	public void onClickForwardMyTalks(View view) {

		Intent intent = new Intent();
		intent.setClass(view.getContext(), MeMyTalksActivity.class);
		startActivity(intent);

	}
	@OnClick(R.id.ll_my_favors)
	public void onClickForwardMyFavors(View view) {

		Intent intent = new Intent();
		intent.setClass(view.getContext(), MeMyFavorsActivity.class);
		startActivity(intent);

	}
	
}
