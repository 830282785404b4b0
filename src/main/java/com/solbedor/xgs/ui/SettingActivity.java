package com.solbedor.xgs.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.BitmapUtils;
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
import com.solbedor.xgs.bean.AppVersionInfoPackage;
import com.solbedor.xgs.friends.ui.PrivacyActivity;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.update.helper.UpdateManager;
import com.solbedor.xgs.util.JsonUtils;
import com.solbedor.xgs.util.SysOSAPI;
import com.solbedor.xgs.util.XgsHttpHelper;

public class SettingActivity extends BaseActivity {
	@ViewInject(R.id.menu_back)
	private ImageView menuBack;
	@ViewInject(R.id.menu_topic)
	private TextView menu_topic;
	private SharedPreferences preference;

	@ViewInject(R.id.ll_privacy)
	private LinearLayout ll_privacy;
	
	@ViewInject(R.id.ll_advice)
	private LinearLayout ll_advice;

	@ViewInject(R.id.button_exit)
	private Button button_exit;
	@ViewInject(R.id.ll_check_update)
	private LinearLayout ll_check_update;
	@ViewInject(R.id.item_version)
	private TextView item_version;
	@ViewInject(R.id.item_new_version)
	private TextView item_new_version;
	private BitmapUtils bitmapUtils;

	private UpdateManager manager;
	private String nowVersion;
	/**
	 * Server-reported version string, assigned only in the version request's success callback and
	 * null until then.
	 */
	private String LatestVersion;
	private Thread checkUpdateThread;
	/**
	 * Set true only when the server version differs from nowVersion, and never set back to false
	 * while this activity lives.
	 */
	private boolean needUpdate=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ViewUtils.inject(this);
		manager = new UpdateManager(this);
		// Must be read before initview, since both the request parameters and the equality test in
		// its callback use it.
		nowVersion=SysOSAPI.getVersion();
		initview();
		// Posted to the main thread with a 100 ms delay, so it runs after onCreate has returned.
		// It is independent of the version request made in initview.
		new Handler().postDelayed(new Runnable(){
			public void run(){
				manager.autoCheckVersion();
			}
		}, 100);
	}
	
	private void initview(){
		menu_topic.setText("设置");
		
		try {
			// Shows the manifest versionName. If the lookup throws, the exception is only printed
			// and the view keeps its layout text.
			item_version.setText(getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The request carries the platform "android" and the installed version.
		RequestParams params=RequestDataHelper.getCheckVersionUpdate("android", nowVersion);
		String url= "http://app.backend.example/api.php/Index/get_app_version_info";
		XgsHttpHelper.getDataByGet(url, params,new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					// Any parse failure or missing field lands in the catch below, leaving
					// needUpdate false and the manager unconfigured.
					AppVersionInfoPackage info=AppVersionInfoPackage.getAppVersionInfoPackage(JsonUtils.getJSONObject(responseInfo.result));
						String serviceCode=info.getVersion();
						LatestVersion=serviceCode;
						manager.setNewVersionName(LatestVersion);
						// The package path is built from the server version: a version of 1.2
						// gives a file name ending in xgs_v1.2.apk.
						manager.setPackageUrl("http://app.backend.example/data/app/xgs_v"+serviceCode+".apk");
						manager.setPackageName("xgs.apk");
						// Plain string equality, so any difference counts as a new version. For
						// example, server 1.0 against installed 1.1 still sets needUpdate.
						if(LatestVersion.equals(nowVersion)){
							item_new_version.setText("已是最新版本");
						}else{
							item_new_version.setText("有新版本:"+LatestVersion);
							needUpdate=true;
						}
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			// On failure the result is only logged; the new-version row keeps its text and
			// needUpdate stays false.
			public void onFailure(HttpException error, String msg) {
				LogUtils.v(msg);
			}
		}, null);


	}
	
	/**
	 * getPackageInfo throws PackageManager.NameNotFoundException if the package is not found;
	 * initview catches it.
	 */
	private String getVersionName() throws Exception {  
	  
	    PackageManager packageManager = getPackageManager();     
	  
	    PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);    
	  
	    return packInfo.versionName;
	}   

	@OnClick(R.id.menu_back)
	public void onClickBack(View v) {
		finish();
	}
	@OnClick(R.id.button_exit)
	public void onClickExit(View v) {
        // Logout clears the stored login info, clears and stops push notifications, then opens
        // LaunchActivity with FLAG_ACTIVITY_CLEAR_TOP.
        AppContext.cleanLoingUserInfo();
        Intent intent=new Intent();
        intent.setClass(SettingActivity.this, LaunchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        JPushInterface.clearAllNotifications(getBaseContext());
    	JPushInterface.stopPush(getBaseContext());
    	
        startActivity(intent);
        
        // Asks the app's activity manager to pop every tracked activity except this class, then
        // finishes this one itself after the launch screen has been started.
        AppContext.getInstance().getActivityManager().popAllActivityExceptOne(getClass());
        finish();
	}
	@OnClick(R.id.ll_advice)
	public void onClickAdvice(View v) {
        Intent intent=new Intent();
        intent.setClass(SettingActivity.this, EditAdviceActivity.class);
        startActivity(intent);
	}
	@OnClick(R.id.ll_privacy)
	public void onClickPrivacy(View v) {
        Intent intent=new Intent();
        intent.setClass(SettingActivity.this, PrivacyActivity.class);
        startActivity(intent);
	}

	@OnClick(R.id.item_setting_secret)
	public void onClickModifyPass(View v) {
        Intent intent=new Intent();
        intent.setClass(SettingActivity.this, EditPasswordActivity.class);
        startActivity(intent);
		
	}
	@OnClick(R.id.ll_check_update)
	public void onClickCheckUpdate(View v) {
		try{
			// If the response has not arrived yet, or the versions matched, the tap is ignored.
			if(needUpdate){
				manager.showNoticeDialog();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@OnClick(R.id.ll_copyright)
	public void onClickCopyright(View v){
		Intent intent=new Intent();
        intent.setClass(SettingActivity.this, UserProtocolActivity.class);
        startActivity(intent);
	}
}
