/*
 * Shows the signed-in user's profile and lets them edit it. onCreate first paints any profile
 * response cached in shared preferences, then always fetches a fresh copy by GET, caches the raw
 * reply and repaints it 500 ms later through handleData. Gender, marriage, birthday and work city
 * are changed here: a dialog or picker is shown, a POST goes to the edit endpoint, and the label
 * changes only when the server returns result 1. Other fields open child screens with
 * startActivityForResult, and onActivityResult routes their replies by request code. The avatar
 * takes the longest path: gallery or camera, then crop, then display of the cropped file.
 */
package com.solbedor.xgs.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.solbedor.app.AbstractBaseActivity;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.ui.MeOccuInfoActivity;
import com.solbedor.xgs.presentation.ui.EditPersonalInfoSloganActivity;
import com.solbedor.xgs.presentation.ui.EditPersonalInfoNickNameActivity;
import com.solbedor.xgs.presentation.ui.CropAvatarActivity;
import com.solbedor.xgs.presentation.ui.LocationSelectCityActivity;
import com.solbedor.xgs.bean.PersonalInfo;
import com.solbedor.xgs.bean.PersonalInfoPackage;
import com.solbedor.xgs.bean.SavePersonalInfoPackage;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.FileUtils;
import com.solbedor.xgs.util.ImageUtils;
import com.solbedor.xgs.util.MediaUtils;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MePersonalInfoActivity extends AbstractBaseActivity {
    @ViewInject(R.id.item_my_avatar) private ImageView item_my_avatar;
    @ViewInject(R.id.item_my_nickname) private TextView item_my_nickname;
    @ViewInject(R.id.item_my_gender) private TextView item_my_gender;
    @ViewInject(R.id.item_my_slogan) private TextView item_my_slogan;
    @ViewInject(R.id.item_my_native) private TextView item_my_native;
    @ViewInject(R.id.item_my_address) private TextView item_my_address;
    @ViewInject(R.id.item_my_age) private TextView item_my_age;
    @ViewInject(R.id.item_my_occu) private TextView item_my_occu;
    @ViewInject(R.id.item_my_work_city) private TextView item_work_city;
    @ViewInject(R.id.item_my_school) private TextView item_my_school;
    @ViewInject(R.id.ll_my_slogan) private LinearLayout ll_my_declaration;
    @ViewInject(R.id.ll_my_gender) private LinearLayout ll_my_gender;
    @ViewInject(R.id.ll_my_age) private LinearLayout ll_my_age;
    @ViewInject(R.id.item_my_marriage) private TextView item_my_marriage;
    @ViewInject(R.id.ll_my_marriage) private LinearLayout ll_my_marriage;
    @ViewInject(R.id.ll_my_work_city) private LinearLayout ll_my_work_city;
    @ViewInject(R.id.menu_back) private ImageView menuBack;
    @ViewInject(R.id.menu_topic) private TextView menu_topic;
    @ViewInject(R.id.ll_my_native) private LinearLayout ll_my_native;
    @ViewInject(R.id.ll_my_occu) private LinearLayout ll_my_occu;
    @ViewInject(R.id.ll_my_school) private LinearLayout ll_my_school;
    @ViewInject(R.id.ll_my_address) private LinearLayout ll_my_address;
    @ViewInject(R.id.ll_my_nickname) private LinearLayout ll_my_nickname;
    @ViewInject(R.id.ll_my_avatar) private LinearLayout ll_my_avatar;
    /**
     * Configured once in onCreate and shared by both avatar display paths, the server URL in
     * handleData and the local cropped file in onActivityResult.
     */
    private BitmapUtils bitmapUtils;
    /**
     * Created in onCreate on the main thread, so the delayed repaint in getData runs there too.
     */
    private Handler mHandler;
    /**
     * Holds the last raw profile response under SP_ME_PERSONAL_INFO_DATA, which onCreate paints
     * before the network reply arrives.
     */
    private SharedPreferences preference = null;
    /**
     * Set just before the camera is launched and read when the request code 1 reply comes in; an
     * empty value means no camera capture was started by this instance.
     */
    private String tempCameraPhotoPath = "";
    /**
     * Local file path of the cropped avatar, taken from the crop screen's reply under request code
     * 4.
     */
    private String croppedAvatarPath = null;
    /**
     * Index i stands for server marriage code i+1: handleData maps codes 1 to 3 onto indexes 0 to
     * 2, and onClickMarriage sends item+1, so picking index 1 sends "2".
     */
    private final CharSequence[] marriage_items = {"单身","热恋中","已婚"};
    /**
     * Static, so it is shared by every instance of this activity; while true, saveBrithday returns
     * at once, which keeps only one birthday POST in flight at a time.
     */
    private static boolean isSavingBrithday = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_personal_info);
        // Must come after setContentView, which creates the views it binds, and before menu_topic
        // or any other injected field is used.
        ViewUtils.inject(this); //xutils注入view
        menu_topic.setText("个人资料");
        mHandler = new Handler();
        bitmapUtils = new BitmapUtils(getApplicationContext());
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.avatar_regular);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // Caps decoded bitmaps at the screen size scaled down by 3, and RGB_565 above uses two
        // bytes per pixel, which together keep avatar memory small.
        bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(getApplicationContext()).scaleDown(3));
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);
        // Mode 0 is Context.MODE_PRIVATE, so the cache file belongs to this app only.
        preference = getApplicationContext().getSharedPreferences("SP_ME_PERSONAL_INFO", 0);
		String tmpData = "";
		if(preference != null){
			tmpData = preference.getString("SP_ME_PERSONAL_INFO_DATA","");
		}
		// Both branches fetch from the network; the cache only decides whether labels are filled
		// before the reply, and with an empty cache they keep their layout text until then.
		if(tmpData.isEmpty()){
			RequestParams params = RequestDataHelper.getBasiceParams();
			getData("http://app.service.example/api.php/Profile/my_edit",params);
		}else{
			handleData(tmpData);
			RequestParams params = RequestDataHelper.getBasiceParams();
			getData("http://app.service.example/api.php/Profile/my_edit",params);
		}
    }

    /**
     * The success callback schedules handleData 500 ms later and writes the raw result to the
     * cache at once, even when the package's return_result is not 1. handleData ignores such a
     * package on the next launch. On failure the error is only logged and the screen keeps
     * whatever the cache painted.
     */
    private void getData(String url, RequestParams params) {
		XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				mHandler.postDelayed(new Runnable() {
					@Override public void run() {
						handleData(responseInfo.result);
					}
				}, 500);
				if (preference != null) {
					SharedPreferences.Editor localEditor = preference.edit();
					localEditor.putString("SP_ME_PERSONAL_INFO_DATA",responseInfo.result);
					localEditor.commit();
				}
			}
			@Override public void onFailure(HttpException error,String msg) {
                LogUtils.v(msg);
			}
		}, AppContext.getInstance().getApplicationContext());
	}

    /**
     * Labels are set only when the parsed package has return_result equal to 1. Any exception,
     * including a parse failure on a bad cached string, is printed and swallowed, so a corrupt
     * cache entry cannot crash onCreate. The raw input is logged afterwards whatever the outcome.
     */
    private void handleData(String inputStr){
    	try{
    		PersonalInfoPackage requestResult = RequestDataHelper.getPersonalInfoPackageResult(inputStr);
    		if(requestResult.getReturn_result() == 1){
    			PersonalInfo pInfo = requestResult.getPersonalInfo();
    			item_my_nickname.setText(pInfo.getNickname());
    			// Any gender value other than "male", null included, shows 女.
    			item_my_gender.setText("male".equals(pInfo.getGender())?"男":"女");
    			// Marriage codes 1, 2 and 3 select marriage_items[0], [1] and [2]; any other code,
    			// such as 0, clears the label.
    			switch(pInfo.getMarriage()){
    			case 1:
    				item_my_marriage.setText(marriage_items[0]);
    				break;
    			case 2:
    				item_my_marriage.setText(marriage_items[1]);
    				break;
    			case 3:
    				item_my_marriage.setText(marriage_items[2]);
    				break;
    			default :
    				item_my_marriage.setText("");
    			}
    			item_my_slogan.setText(pInfo.getInfo());
    			item_my_native.setText(pInfo.getNative_name());
    			// Address and school are always blanked here, and their click handlers do nothing.
    			item_my_address.setText("");
    			item_my_age.setText(pInfo.getBirthday());
    			item_my_occu.setText(pInfo.getOccu());
    			item_my_school.setText("");
    			item_work_city.setText(pInfo.getWork_city_name());
    			// Only a non-empty avatar URL is loaded; otherwise the ImageView keeps its layout
    			// image, and bitmapUtils shows avatar_regular if the load fails.
    			if(!StringUtils.isEmpty(pInfo.getAvatar())){
    				item_my_avatar.setScaleType(ScaleType.CENTER_CROP);
    				//设置加载回调
    				BitmapLoadCallBack<ImageView> avatarLoadCallback = new DefaultBitmapLoadCallBack<ImageView>() {
    					@Override public void onLoadStarted(ImageView container,String uri, BitmapDisplayConfig config) {
    						super.onLoadStarted(container, uri, config);
    					};
    					// Swaps the decoded bitmap for a copy scaled with 300 and given rounded
    					// corners, then passes that copy to the default callback so it is what
    					// gets displayed.
    					@Override public void onLoadCompleted(ImageView container,String uri, Bitmap bitmap,
    							BitmapDisplayConfig config, BitmapLoadFrom from) {
    						Bitmap oldBitmap = bitmap;
    						Bitmap newBitmap = ImageUtils.getRoundedCornerBitmap(ImageUtils.scaleBitmap(oldBitmap, 300));
    						super.onLoadCompleted(container, uri, newBitmap,config, from);
    					}
    				};
    				bitmapUtils.display(item_my_avatar, pInfo.getAvatar(),avatarLoadCallback); //加载网络图片
    			}
    		}
    		LogUtils.v("upload response:"+inputStr);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}

    /**
     * Item 0 opens the system picker for images under request code 0, and item 1 starts the camera
     * under request code 1, so the order of the passed items must match these indexes.
     */
    public void imageChooseItem(CharSequence[] items){
    	AlertDialog imageDialog = new AlertDialog.Builder(this)
    	.setItems(items, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int item) {
    			if(item == 0){ //本地图片
    				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    				intent.addCategory(Intent.CATEGORY_OPENABLE);
    				intent.setType("image/*"); //过滤器，只显示图片
    				startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
    			}else if(item == 1){ //拍照
    				String savePath = "";
    				// A save path is set only when external storage is mounted; if it stays empty,
    				// a toast is shown and the camera is not started.
    				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    					savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xgs/Camera/";
    					File savedir = new File(savePath);
    					if (!savedir.exists()) {
    						savedir.mkdirs();
    					}
    				}
    				if (StringUtils.isEmpty(savePath)){
    					Toast.makeText(MePersonalInfoActivity.this, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
    				} else {
    					// The file name carries the current time to the second, in the form
    					// xgs_yyyyMMddHHmmss.jpg, so captures from different seconds get different
    					// files.
    					String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    					String fileName = "xgs_" + timeStamp + ".jpg";
    					File out = new File(savePath, fileName);
    					Uri uri = Uri.fromFile(out);
    					// The camera writes to the EXTRA_OUTPUT URI, and the reply for request 1
    					// reads this stored path rather than the returned intent.
    					tempCameraPhotoPath = savePath + fileName;
    					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    					startActivityForResult(intent, 1);
    				}
    			}
    		}
    	}).create();
    	imageDialog.show();
    }

    /**
     * There are two separate checks. Result code 13 is handled first, whatever the request code,
     * and is the reply from the work city screen. Since 13 is not RESULT_OK (-1), that reply then
     * skips the request-code routing below. Every other child screen is handled only when it
     * returns RESULT_OK.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if(resultCode == 13) { //选择工作城市
    		String newWorkCityName = data.getStringExtra("new_city_name");
    		String newWorkCityId = data.getStringExtra("new_city_id");
    		saveWorkCity(newWorkCityName,newWorkCityId);
    	}
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == 0){
				if(data != null){
					Uri photoUri = data.getData();
					// Three path resolvers are tried in turn, and each later one runs only if the
					// previous returned an empty path.
					String photoPath = ImageUtils.getAbsolutePathFromNoStandardUri(photoUri);
					if(StringUtils.isEmpty(photoPath)){
						photoPath = ImageUtils.getAbsoluteImagePath(this,photoUri);
					}
					if(StringUtils.isEmpty(photoPath)){
						photoPath = ImageUtils.getImageAbsolutePath(this, photoUri);
					}
					// The file extension is mapped to a content type; only "photo" goes on to
					// cropping, and anything else gets a toast.
					String contentType = MediaUtils.getContentType(FileUtils.getFileFormat(photoPath));
					if(!"photo".equals(contentType)){
						Toast.makeText(MePersonalInfoActivity.this, "请选择相片", Toast.LENGTH_SHORT).show();
					}else{
						cropImageAsAvatar(photoPath); //跳到裁剪界面
					}
				}
			}else if(requestCode == 1){  //拍照回调
				if(!StringUtils.isEmpty(tempCameraPhotoPath)){
					cropImageAsAvatar(tempCameraPhotoPath); //跳到裁剪界面
				}
			}else if(requestCode == 4){ //裁剪界面回调
				// The crop screen returns both the local cropped file and the image's name on the
				// server.
				croppedAvatarPath = data.getStringExtra("cropped_file_path");
				String image_path_on_server = data.getStringExtra("image_path_on_server");
				if(!StringUtils.isEmpty(croppedAvatarPath)){
					item_my_avatar.setScaleType(ScaleType.CENTER_CROP);
					//设置加载回调
					BitmapLoadCallBack<ImageView> avatarLoadCallback = new DefaultBitmapLoadCallBack<ImageView>() {
						@Override public void onLoadStarted(ImageView container,String uri, BitmapDisplayConfig config) {
							super.onLoadStarted(container, uri, config);
						};
						@Override public void onLoadCompleted(ImageView container,String uri, Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
							Bitmap oldBitmap = bitmap;
							Bitmap newBitmap = ImageUtils.getRoundedCornerBitmap(ImageUtils.scaleBitmap(oldBitmap, 300));
							super.onLoadCompleted(container, uri, newBitmap,config, from);
						}
					};
					// Builds the full avatar URL from the user ID and the server name and stores
					// it in the shared user info, so other screens see it; this screen then
					// displays the local cropped file.
					image_path_on_server = "http://app.service.example/data/userface/"+AppContext.getInstance().getUserID()+"/"+image_path_on_server;
					AppContext.getInstance().getUserInfo().setAvatar(image_path_on_server);
					bitmapUtils.display(item_my_avatar, croppedAvatarPath,avatarLoadCallback); //加载文件图片
				}
			}else if(requestCode == 5){
				String newNickName = data.getStringExtra("new_nick_name");
				if(!StringUtils.isEmpty(newNickName)){
					AppContext.getInstance().getUserInfo().setNickname(newNickName);
					item_my_nickname.setText(newNickName);
				}
			}else if(requestCode == 6){ //家乡地区回调
				String newProvince = data.getStringExtra("new_province_name");
				String newCity = data.getStringExtra("new_city_name");
				String newRegion = data.getStringExtra("new_region_name");
				// With no region the label reads "province city"; otherwise it reads all three
				// names separated by spaces.
				if(StringUtils.isEmpty(newRegion)){
					item_my_native.setText(newProvince+" "+newCity);
				}else{
					item_my_native.setText(newProvince+" "+newCity+" "+newRegion);
				}
			}else if(requestCode == 9){
				String newChildOccuName = data.getStringExtra("new_child_occu_name");
				String newChildOccuID = data.getStringExtra("new_child_occu_id");
				if(!StringUtils.isEmpty(newChildOccuName)){
					item_my_occu.setText(newChildOccuName);
					// The occupation id must be a decimal integer string for parseInt.
					// setUpdateOccu(true) raises a flag in AppContext after the user info is
					// updated.
					AppContext.getInstance().getUserInfo().setOccId(Integer.parseInt(newChildOccuID));
					AppContext.getInstance().getUserInfo().setOccName(newChildOccuName);
					AppContext.getInstance().setUpdateOccu(true);
				}
			}else if(requestCode == 11){
				// A new slogan only updates the label; nothing is posted from this screen.
				String newSlogan = data.getStringExtra("new_slogan");
				if(!StringUtils.isEmpty(newSlogan)){
					item_my_slogan.setText(newSlogan);
				}
			}
		}
    }

	/**
	 * Gallery and camera paths both end here, and the crop screen's reply comes back as request
	 * code 4.
	 */
	private void cropImageAsAvatar(String photoPath){
		Intent intent = new Intent();
		intent.setClass(MePersonalInfoActivity.this,CropAvatarActivity.class);
		intent.putExtra("image_path", photoPath);
		startActivityForResult(intent, 4);
	}

	@OnClick(R.id.menu_back) public void onClickBack(View v){
    	finish();
    }

	/**
	 * The tap on the avatar image itself, onClickAvatarImage, also ends up here.
	 */
	@OnClick(R.id.ll_my_avatar) public void onClickAvatar(View v){
		CharSequence[] items = {"本地图片","拍照"};
		imageChooseItem(items);
    }
	
	@OnClick(R.id.ll_my_nickname) public void onClickNickname(View v){
		Intent intent = new Intent();
		intent.setClass(MePersonalInfoActivity.this,EditPersonalInfoNickNameActivity.class);
		// The current nickname is passed so the editor can start from it; the reply comes back as
		// request code 5.
		intent.putExtra("nick_name",item_my_nickname.getText().toString());
		startActivityForResult(intent, 5);
	}

	/**
	 * Only forwards to onClickBrithday, so both entry points open the same picker.
	 */
	@OnClick(R.id.ll_my_age) public void onClickAge(View v){
		onClickBrithday(v);
    }
	
	@OnClick(R.id.ll_my_age) public void onClickBrithday(View v){
		// Starts from year 1990, month 1 and day 1 when the label is empty. Otherwise it parses
		// the label, and since Calendar.MONTH is zero-based like DatePickerDialog's month,
		// "1988-07-15" opens at year 1988, month 6, day 15.
		String mydateString = item_my_age.getText().toString();
		int mYear = 1990;
		int mMonth = 1;
		int mDay = 1;
		if(!StringUtils.isEmpty(mydateString)){
			Date date = StringUtils.toDate(mydateString);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			mYear =	cal.get(Calendar.YEAR);
			mMonth = 	cal.get(Calendar.MONTH);
			mDay = cal.get(Calendar.DAY_OF_MONTH);
		}
		DatePickerDialog datePickerDialog = new DatePickerDialog(
				this,
				android.R.style.Theme_Holo_Light_Dialog,
				mDateSetListener,
				mYear,mMonth,mDay
		);
		datePickerDialog.show();
	}

	/**
	 * monthOfYear is zero-based, so 1 is added, and month and day are padded to two digits: year
	 * 1995, month 2, day 5 becomes "1995-03-05". A save is made only if this string differs from
	 * the label.
	 */
	private OnDateSetListener mDateSetListener = new  OnDateSetListener(){
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			StringBuilder dateString = new StringBuilder()
				.append(year).append("-")
				.append((monthOfYear+1)<10?("0"+(monthOfYear+1)):(monthOfYear+1)).append("-")
				.append(dayOfMonth<10?("0"+dayOfMonth):dayOfMonth);
			String oldDateStr = item_my_age.getText().toString();
			if(!oldDateStr.equals(dateString.toString())){
				saveBrithday(dateString.toString());
			}
		}
	};
	
	/**
	 * The birthday is posted as the only non-null field. On result 1 the label and the shared user
	 * info both take the new value. isSavingBrithday is cleared on success, on a rejected result,
	 * on a parse exception and on network failure.
	 */
	protected void saveBrithday(final String newBrithday){
		if(isSavingBrithday){ return; }
		isSavingBrithday = true;
		if(StringUtils.isEmpty(newBrithday)){
			Toast.makeText(this, "请选择生日", Toast.LENGTH_SHORT).show();
		}else{
			// The birthday goes in the fifth of the twelve parameter slots, and every other slot
			// is null so no other field is sent.
			RequestParams params = RequestDataHelper.getSavePersonalInfoParams(null, null, null, null, newBrithday, null, null, null, null, null, null, null);
			String url = "http://app.service.example/api.php/Profile/do_my_edit";
			XgsHttpHelper.getDataByPost(url, params, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i("responseInfo====>"+responseInfo.result);
					try{
						SavePersonalInfoPackage mPackage = RequestDataHelper.getSavePersonalInfoPackageResult(responseInfo.result);
						if(mPackage.getReturn_result() == 1){
							Toast.makeText(MePersonalInfoActivity.this, "修改新生日成功", Toast.LENGTH_SHORT).show();
							item_my_age.setText(newBrithday);
							AppContext.getInstance().getUserInfo().setBirthday(newBrithday);
							isSavingBrithday = false;
						}else{
							Toast.makeText(MePersonalInfoActivity.this, "修改新生日失败", Toast.LENGTH_SHORT).show();
							isSavingBrithday = false;
						}
					}catch(Exception e){
						e.printStackTrace();
						Toast.makeText(MePersonalInfoActivity.this, "修改新生日失败", Toast.LENGTH_SHORT).show();
						isSavingBrithday = false;
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					LogUtils.v(msg);
					isSavingBrithday = false;
				}
			}, AppContext.getInstance().getApplicationContext());
		}
	}
	
	/**
	 * Picking the gender already shown does nothing. Otherwise 男 is sent as "male" and 女 as
	 * "female", and the label changes only on result 1; a network failure is only logged.
	 */
	@OnClick(R.id.ll_my_gender) public void onClickGender(View v){
		final CharSequence[] items = {"男","女"};
		AlertDialog imageDialog = new AlertDialog.Builder(this)
    	.setItems(items, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int item) {
    			final CharSequence chooseGender = items[item];
    			if(item_my_gender.getText().toString().equals(chooseGender)){
    				
    			}else{
					RequestParams params = RequestDataHelper.getSavePersonalInfoParams(null, "男".equals(chooseGender.toString())?"male":"female", null, null, null, null, null, null, null, null, null, null);
					String url = "http://app.service.example/api.php/Profile/do_my_edit";
					XgsHttpHelper.getDataByPost(url, params, new RequestCallBack<String>() {
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try{
								SavePersonalInfoPackage mPackage = RequestDataHelper.getSavePersonalInfoPackageResult(responseInfo.result);
								if(mPackage.getReturn_result() == 1){
									item_my_gender.setText(chooseGender);
								}else{
									Toast.makeText(MePersonalInfoActivity.this, "修改性别失败", Toast.LENGTH_SHORT).show();
								}
							}catch(Exception e){
								e.printStackTrace();
								Toast.makeText(MePersonalInfoActivity.this, "修改性别失败", Toast.LENGTH_SHORT).show();
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							LogUtils.v(msg);
						}
					}, AppContext.getInstance().getApplicationContext());
    			}
    		}
    	}).create();
    	imageDialog.show();
	}

	/**
	 * Picking the status already shown does nothing. Otherwise the sixth parameter slot carries
	 * item+1, and the label changes only on result 1.
	 */
	@OnClick(R.id.ll_my_marriage) public void onClickMarriage(View v){
		AlertDialog imageDialog = new AlertDialog.Builder(this)
		.setItems(marriage_items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				final CharSequence chooseMarriage = marriage_items[item];
				if(item_my_marriage.getText().toString().equals(chooseMarriage)){
					
				}else{
					String marriage = String.valueOf(item+1);
					RequestParams params = RequestDataHelper.getSavePersonalInfoParams(null, null, null, null, null, marriage, null, null, null, null, null, null);
					String url = "http://app.service.example/api.php/Profile/do_my_edit";
					XgsHttpHelper.getDataByPost(url, params, new RequestCallBack<String>() {
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtils.i("修改婚姻返回结果===》"+responseInfo.result);
							try{
								SavePersonalInfoPackage mPackage = RequestDataHelper.getSavePersonalInfoPackageResult(responseInfo.result);
								if(mPackage.getReturn_result() == 1){
									item_my_marriage.setText(chooseMarriage);
								}else{
									Toast.makeText(MePersonalInfoActivity.this, "修改婚恋情况失败", Toast.LENGTH_SHORT).show();
								}
							}catch(Exception e){
								e.printStackTrace();
								Toast.makeText(MePersonalInfoActivity.this, "修改婚恋情况失败", Toast.LENGTH_SHORT).show();
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							LogUtils.v(msg);
						}
					}, AppContext.getInstance().getApplicationContext());
				}
			}
		}).create();
		imageDialog.show();
	}
	
	/**
	 * The current slogan is passed to the editor, and the reply comes back as request code 11.
	 */
	@OnClick(R.id.ll_my_slogan) public void onClickDeclaration(View v){
		Intent intent = new Intent();
		intent.setClass(MePersonalInfoActivity.this, EditPersonalInfoSloganActivity.class);
		intent.putExtra("slogan", item_my_slogan.getText().toString());
		startActivityForResult(intent, 11);
	}
	
	/**
	 * The current hometown text is passed along, and the reply comes back as request code 6 with
	 * province, city and region names.
	 */
	@OnClick(R.id.ll_my_native) public void onClickNative(View v){
		Intent intent = new Intent();
		intent.setClass(MePersonalInfoActivity.this, MePrinceAreaInfoActivity.class);
		intent.putExtra("area_info", item_my_native.getText().toString());
		startActivityForResult(intent, 6);
    }
	
	/**
	 * Has no body; handleData always leaves the address label blank.
	 */
	@OnClick(R.id.ll_my_address) public void onClickAddress(View v){
		
    }
	
	/**
	 * The current occupation text is passed along, and the reply comes back as request code 9 with
	 * a child occupation name and id.
	 */
	@OnClick(R.id.ll_my_occu) public void onClickOccu(View v){
		Intent intent = new Intent();
		intent.setClass(MePersonalInfoActivity.this, MeOccuInfoActivity.class);
		intent.putExtra("occu_info", item_my_occu.getText().toString());
		startActivityForResult(intent, 9);
    }
	
	@OnClick(R.id.ll_my_school) public void onClickSchool(View v){
		
    }
	
	/**
	 * The picker is started with "is_country" and "is_person" and an empty city name. Its reply is
	 * recognised in onActivityResult by result code 13, not by this request code.
	 */
	@OnClick(R.id.ll_my_work_city) public void onClickWorkCity(View v){
		Intent intent = new Intent();
		intent.setClass(MePersonalInfoActivity.this, LocationSelectCityActivity.class);
		intent.putExtra("city_id", "is_country");
		intent.putExtra("city_name", "");
		intent.putExtra("type", "is_person");
		startActivityForResult(intent, 13);
	}
	
	/**
	 * An empty city name sends nothing. Otherwise the name goes in the twelfth parameter slot, and
	 * the label changes only on result 1; on any other result the toast shows the server's own
	 * message.
	 */
	protected void saveWorkCity(final String newWorkCityName,String cityID) {
		LogUtils.i("选择的城市====>"+newWorkCityName);
		if(StringUtils.isEmpty(newWorkCityName)){
			
		}else{
			RequestParams params = RequestDataHelper.getSavePersonalInfoParams(null, null, null, null, null, null,null, null, null, null, null,newWorkCityName);
			String url = "http://app.service.example/api.php/Profile/do_my_edit";
			XgsHttpHelper.getDataByPost(url, params, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i("responseInfo====>"+responseInfo.result);
					try{
						SavePersonalInfoPackage mPackage = RequestDataHelper.getSavePersonalInfoPackageResult(responseInfo.result);
						if(mPackage.getReturn_result() == 1){
							Toast.makeText(MePersonalInfoActivity.this, "修改城市成功", Toast.LENGTH_SHORT).show();
							item_work_city.setText(newWorkCityName);
						}else{
							Toast.makeText(MePersonalInfoActivity.this, mPackage.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}catch(Exception e){
						e.printStackTrace();
						Toast.makeText(MePersonalInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					LogUtils.v(msg);
				}
			}, AppContext.getInstance().getApplicationContext());
		}
	}
	
	/**
	 * Tapping the avatar image opens the same gallery-or-camera choice as tapping the avatar row.
	 */
	@OnClick(R.id.item_my_avatar) public void onClickAvatarImage(View v){
		onClickAvatar(v);
	}
}
