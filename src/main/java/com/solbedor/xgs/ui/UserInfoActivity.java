/*
 * Shows one user's profile: cached JSON for that user is drawn first, then a fresh HTTP response
 * is drawn, written back to the cache and announced by broadcasts. Only a fresh response
 * broadcasts the friend relation and chat flag under the "changeUserInfoBottom" action. This
 * activity's own receiver catches that broadcast, so the bottom buttons change only after a
 * response or an outside broadcast arrives. The friendRelation and authFriendChat fields are
 * shared state, written by handleData, the receiver and onActivityResult, and read by the buttons
 * that launch the chat, posts, settings and friend-request screens.
 */
package com.solbedor.xgs.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.UserInfo;
import com.solbedor.xgs.bean.UserInfoPackage;
import com.solbedor.xgs.friends.ui.FriendRequestActivity;
import com.solbedor.xgs.friends.ui.FriendSettingActivity;
import com.solbedor.xgs.im.ui.ChatActivity;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

/**
 * 用户信息
 */
public class UserInfoActivity extends Activity {
	/**
	 * Configured in onCreate and used by handleData to load the large avatar with memory and disk
	 * caching.
	 */
	private BitmapUtils bitmapUtils;
	/**
	 * Created on the main thread in onCreate, so runnables posted to it touch views on that
	 * thread.
	 */
	private Handler mHandler;

	/**
	 * user_id keys the cache entry and filters incoming broadcasts; nickName and avatar start from
	 * the intent extras and are replaced by handleData, so later chat intents and broadcasts carry
	 * the server values.
	 */
	private String user_id, nickName,avatar;

	@ViewInject(R.id.menu_back)
	private ImageView menuBack;
	@ViewInject(R.id.menu_topic)
	private TextView menu_topic;
	@ViewInject(R.id.menu_more)
	private ImageView menu_more;
	@ViewInject(R.id.item_user_post_line)
	private RelativeLayout item_user_post_line;
	@ViewInject(R.id.item_user_avatar)
	private ImageView item_user_avatar;
	
	@ViewInject(R.id.item_user_level_name)
	private TextView item_user_level_name;
	@ViewInject(R.id.item_user_post_count)
	private TextView item_user_post_count;
	@ViewInject(R.id.item_user_reply_count)
	private TextView item_user_reply_count;
	@ViewInject(R.id.item_user_native)
	private TextView item_user_native;
	@ViewInject(R.id.item_user_info)
	private TextView item_user_info;
	@ViewInject(R.id.item_user_last_update_time)
	private TextView item_user_last_update_time;
	@ViewInject(R.id.gridview_user_images)
	private GridView gridview_user_images;
	
	@ViewInject(R.id.item_user_native_place)
	private TextView item_user_native_place;
	@ViewInject(R.id.item_user_school)
	private TextView item_user_school;
	@ViewInject(R.id.item_user_age)
	private TextView item_user_age;
	@ViewInject(R.id.item_user_marriage)
	private TextView item_user_marriage;
	@ViewInject(R.id.item_user_gender_img)
	private ImageView item_user_gender_img;
	@ViewInject(R.id.item_user_occu_str)
	private TextView item_user_occu_str;
	
	//底部菜单
	@ViewInject(R.id.op_linear_con)
	private LinearLayout bottomConLinear;
	@ViewInject(R.id.two_menu_certification)
	private LinearLayout twoMenuCert;
	@ViewInject(R.id.two_btn_add_friend_linear)
	private LinearLayout btn_add_friend;
	
	@ViewInject(R.id.two_menu_send_message_tv)
	private LinearLayout menu_send_message_tv;
	@ViewInject(R.id.menu_send_message)
	private ImageView menu_send_message;
	@ViewInject(R.id.one_btn_add_friend_linear)
	private LinearLayout one_btn_add_friend;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	RelationChangeReceiver relationChangeReceiver;
	
	@ViewInject(R.id.one_menu_certification)
	private LinearLayout oneMenuCert;
	@ViewInject(R.id.one_btn_have_black_linear)
	private LinearLayout btn_a_have_black;
	@ViewInject(R.id.one_menu_send_message_tv)
	private LinearLayout one_menu_send_message_tv;
	
	/**
	 * Stays 0 until a fresh response, broadcast or activity result sets it; the receiver only
	 * redraws the bottom menu for values 1 to 4.
	 */
	public int friendRelation = 0; // 好友关系
	public boolean authFriendChat = false;//已认证用户和关注用户是否能私聊
	
	/**
	 * 缓存的用户信息数据
	 */
	private final String SP_USER_INFO = "SP_USER_INFO";
	/**
	 * Entries are stored under this prefix plus "_" plus user_id, so each viewed user has a
	 * separate cached response in the SP_USER_INFO file.
	 */
	private final String SP_USER_INFO_DATA = "SP_USER_INFO_DATA";
	private SharedPreferences preference = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// Views must be injected before any of them are touched below, or the annotated fields
		// would still be null.
		ViewUtils.inject(this);

		Intent intent = getIntent();
		user_id = intent.getStringExtra("user_id");
		nickName = intent.getStringExtra("user_name");
		avatar = intent.getStringExtra("avatar");
		
		menu_topic.setText(nickName);
		
		//设置图片的高及长
		DisplayMetrics dm = new DisplayMetrics();
 		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// The avatar area keeps a 4:3 ratio; e.g. a 1080 px wide screen gives round(1080 * 0.75) =
		// 810 px tall.
		int height = (int)Math.round(dm.widthPixels*0.75);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dm.widthPixels, height);
		item_user_avatar.setLayoutParams(lp);
		
		
		mHandler = new Handler();
		// 图片缓存实例化
		bitmapUtils = new BitmapUtils(getApplicationContext());
		bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.avatar_regular);
		// RGB_565 uses 2 bytes per pixel and no alpha, halving memory against ARGB_8888.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// Images larger than the screen are downsampled to screen size when decoded.
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(getApplicationContext()));
		// 内存缓存
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
		
		preference = getApplicationContext().getSharedPreferences(SP_USER_INFO, Activity.MODE_PRIVATE);
		String tmpData = "";
		if(preference!=null){
			// A missing entry yields the default "", which skips the cached render below.
			tmpData = preference.getString(SP_USER_INFO_DATA+"_"+user_id, "");
		}
		if(!tmpData.isEmpty()){
			// true marks the data as cached, so the profile fields are drawn but the relation
			// fields and bottom menu are left alone until fresh data arrives.
			handleData(tmpData,true);
		}

		RequestParams params = RequestDataHelper.getUserInfoParams(user_id);
		// Runs after the cached render, so a fast response simply overwrites the cached values on
		// screen.
		getData("http://app.sample-portal.example/api.php/Profile/index", params);
		
		relationChangeReceiver = new RelationChangeReceiver();
		IntentFilter ticfilter = new IntentFilter();
		ticfilter.addAction("com.solbedor.xgs.changeUserInfoBottom");
		// Registered on the activity context rather than the LocalBroadcastManager, matching
		// handleData, which sends this action through AppContext.sendBroadcast.
		registerReceiver(relationChangeReceiver, ticfilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Viewing one's own profile hides both the bottom menu and the "more" button; otherwise
		// only "more" is made visible here.
		if(user_id.equals(AppContext.getInstance().getUserID())){
			bottomConLinear.setVisibility(View.GONE);
			menu_more.setVisibility(View.GONE);
		}else{
			menu_more.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		// unregisterReceiver throws if the receiver is not registered, so the exception is caught
		// and printed to keep onDestroy finishing.
		try{unregisterReceiver(relationChangeReceiver);}catch(Exception e){e.printStackTrace();}
		super.onDestroy();
	}
	
	private void getData(String url, RequestParams params) {
		XgsHttpHelper.getDataByGet(url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(final ResponseInfo<String> responseInfo) {
						// Rendering waits 500 ms on the main handler, while the cache write below
						// runs at once, so the cache is updated before the screen is.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								handleData(responseInfo.result,false);
								
								// 发送广播，把聊天室数据刷新为新数据
								Intent mIntent = new Intent();
								// A separate action from the bottom-menu one, sent locally; it
								// carries the nickName and avatar that handleData has just
								// replaced, so receivers see the server values.
								mIntent.setAction("com.solbedor.xgs.changeUserInfo");// action与接收器相同
								mIntent.putExtra("userId", user_id);
								mIntent.putExtra("headImageUrlStr", avatar);
								mIntent.putExtra("nickname", nickName);
								LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(mIntent);
							}
						}, 500);
						
						// The raw response is stored unparsed, whatever its return_result, and the
						// next onCreate for this user renders it as cached data.
						if(preference!=null){
							SharedPreferences.Editor localEditor = preference.edit();
							localEditor.putString(SP_USER_INFO_DATA+"_"+user_id, responseInfo.result);
							localEditor.commit();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.v(msg);
					}
				}, AppContext.getInstance().getApplicationContext());
	}
	
	private void handleData(String inputStr,boolean isHis){
		// Any parsing or view error is caught and printed, so malformed cached or fresh data
		// leaves the screen as it was.
		try {
			UserInfoPackage requestResult = RequestDataHelper
					.getUserInfoPackageResult(inputStr);
			// Only return_result 1 updates the screen; any other value changes nothing but is
			// still logged below.
			if (requestResult.getReturn_result() == 1) { // return_result=1
															// success
				UserInfo uInfo = requestResult.getUserInfo();
				item_user_level_name.setText(uInfo.getLevel_n());
				item_user_native.setText(uInfo.getNative_place());
				item_user_info.setText(uInfo.getInfo());
				item_user_post_count.setText(String.valueOf(uInfo.getT_num()));
				
				item_user_native_place.setText(uInfo.getNative_place());
				item_user_school.setText(uInfo.getSchool());
				// The age gets a suffix appended, e.g. 25 becomes "25岁".
				item_user_age.setText(uInfo.getAge()+"岁");
				item_user_marriage.setText(uInfo.getMarriageString());
				// Any gender other than exactly "male", including null, shows the female icon.
				if("male".equals(uInfo.getGender())){
					item_user_gender_img.setImageResource(R.drawable.icon_person_male);
				}else{
					item_user_gender_img.setImageResource(R.drawable.icon_person_female);
				}
				item_user_occu_str.setText(uInfo.getOccName());
				
					
				//设置用户的头像
				if(!StringUtils.isEmpty(uInfo.getAvatar_large())){
					bitmapUtils.display(item_user_avatar,uInfo.getAvatar_large());
				}
				
				nickName = uInfo.getNickname();
				avatar = uInfo.getAvatar();
				
				// 非缓存数据时更新好友关系
				if(!isHis){
					friendRelation = uInfo.getFriendRelation();
					authFriendChat = uInfo.getAuthFriendChat();
					
					// 发送广播去更新底部的信息
					Intent intent = new Intent();
					intent.putExtra("getFriendRelation", uInfo.getFriendRelation());
					intent.putExtra("getAuthFriendChat", uInfo.getAuthFriendChat());
					intent.putExtra("userId", user_id);
					intent.setAction("com.solbedor.xgs.changeUserInfoBottom");
					// Goes out as a normal broadcast, which reaches relationChangeReceiver; its
					// handling then sets the same relation fields again and redraws the bottom
					// menu.
					AppContext.getInstance().sendBroadcast(intent);
				}
				
			}
			LogUtils.v("upload response:" + inputStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示两个按钮的界面
	 */
	private void showBottomUI(boolean oneblack,
			boolean oneChat,boolean oneFriend,boolean oneCert,
			boolean twoChat,boolean twoFriend,boolean twoCert){

		// Each of the seven flags sets one view to VISIBLE or GONE, and every call sets all seven,
		// so no visibility is kept from an earlier relation.
		if(oneblack){
			btn_a_have_black.setVisibility(View.VISIBLE);
		}else{
			btn_a_have_black.setVisibility(View.GONE);
		}
		if(oneChat){
			one_menu_send_message_tv.setVisibility(View.VISIBLE);
		}else{
			one_menu_send_message_tv.setVisibility(View.GONE);
		}
		if(oneFriend){
			one_btn_add_friend.setVisibility(View.VISIBLE);
		}else{
			one_btn_add_friend.setVisibility(View.GONE);
		}

		if(oneCert){
			oneMenuCert.setVisibility(View.VISIBLE);
		}else{
			oneMenuCert.setVisibility(View.GONE);
		}
		if(twoChat){
			menu_send_message_tv.setVisibility(View.VISIBLE);
		}else{
			menu_send_message_tv.setVisibility(View.GONE);
		}
		
		if(twoFriend){
			btn_add_friend.setVisibility(View.VISIBLE);
		}else{
			btn_add_friend.setVisibility(View.GONE);
		}
		if(twoCert){
			twoMenuCert.setVisibility(View.VISIBLE);
		}else{
			twoMenuCert.setVisibility(View.GONE);
		}
	}
	@OnClick(R.id.menu_back)
	public void onClickBack(View view){
		finish();
	}
	
	/**
	 * 点击“更多”按钮
	 * @param view
	 */
	@OnClick(R.id.menu_more)
	public void onClickMoreSetting(View view){
		Intent intent = new Intent();
		intent.setClass(this, FriendSettingActivity.class);
		
		intent.putExtra("user_id", user_id);
		intent.putExtra("nickname", nickName);
		intent.putExtra("friendRelation", friendRelation);
		intent.putExtra("authFriendChat", authFriendChat);
		// The settings screen gets the current relation and chat flag; onActivityResult stores any
		// updated values it returns with result code 15.
		startActivityForResult(intent,15);
	}
	/*
	 * 发送消息
	 */
	@OnClick(R.id.menu_send_message)
	public void onClickSendMessage(View view){
		doSendPrivateMessage();
	}
	/*
	 * 底部发送消息按钮
	 */
	@OnClick(R.id.two_menu_send_message_tv)
	public void onClickSendMessageTV(View view){
		doSendPrivateMessage();
	}
	@OnClick(R.id.one_menu_send_message_tv)
	public void onClickOneSendMessageTV(View view){
		doSendPrivateMessage();
	}
	
	/**
	 * 点击“他的帖子”按钮 
	 * @param view
	 */
	@OnClick(R.id.item_user_post_line)
	public void onClickUserPosts(View view){
		Intent intent = new Intent();
		intent.setClass(this, MeMyPostsActivity.class);
		
		intent.putExtra("user_id", user_id);
		intent.putExtra("friendRelation", friendRelation);
		// The posts screen also receives friendRelation, so it sees whatever value is current when
		// the row is tapped.
		startActivity(intent);
	}
	/**
	 * 私信
	 */
	private void doSendPrivateMessage(){
		// All three send-message clicks end here, passing the nickName and avatar last set by
		// handleData or the intent extras.
		Intent intent = new Intent();
		intent.setClass(this, ChatActivity.class);
		
		intent.putExtra("userId", user_id);
		intent.putExtra("nickname", nickName);
		intent.putExtra("headImageUrlStr", avatar);
		startActivity(intent);
	}
	
	@OnClick(R.id.two_btn_add_friend_linear)
	private void addFriend(View v) {
		Intent intent = new Intent();
		intent.setClass(this, FriendRequestActivity.class);
		
		intent.putExtra("user_id", user_id);
		intent.putExtra("friendRelation", friendRelation);
		intent.putExtra("authFriendChat", authFriendChat);
		// Both add-friend buttons start the same request screen; onActivityResult stores values
		// returned with result code 16.
		startActivityForResult(intent,16);
	}
	
	@OnClick(R.id.one_btn_add_friend_linear)
	private void addFriendOne(View v) {
		Intent intent = new Intent();
		intent.setClass(this, FriendRequestActivity.class);
		
		intent.putExtra("user_id", user_id);
		intent.putExtra("friendRelation", friendRelation);
		intent.putExtra("authFriendChat", authFriendChat);
		startActivityForResult(intent,16);
	}

	/* 返回数据
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
	    // Both branches only store the returned values; the bottom buttons are not redrawn here,
	    // only when the receiver gets a broadcast. Other result codes change nothing.
	    if(resultCode==15){
	    	int friendRelationRtn = data.getIntExtra("friendRelation",0);
	    	boolean authFriendChatRtn = data.getBooleanExtra("authFriendChat", false);

	    	friendRelation = friendRelationRtn;
	    	authFriendChat = authFriendChatRtn;
	    }
	    if(resultCode==16){
	    	int friendRelationRtn = data.getIntExtra("friendRelation",0);
	    	boolean authFriendChatRtn = data.getBooleanExtra("authFriendChat", false);
	    	
	    	friendRelation = friendRelationRtn;
	    	authFriendChat = authFriendChatRtn;
	    }
	}
	
	/**
	 * 接收好友关系发生了改变的消息 
	 */
	private class RelationChangeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String targetUserId = intent.getStringExtra("userId");
			// A broadcast without userId is accepted, while one naming a different user is
			// ignored.
			if(targetUserId != null && !targetUserId.equals(user_id)){
				return;
			}
			Bundle bundle = intent.getExtras();
			// Missing extras read as 0 and false, which stores 0 and leaves the buttons unchanged
			// through the default case.
			int friendRelation = bundle.getInt("getFriendRelation");
			boolean authFriendChat = bundle.getBoolean("getAuthFriendChat");
			
			UserInfoActivity.this.friendRelation = friendRelation;
			UserInfoActivity.this.authFriendChat = authFriendChat;
			
			LogUtils.i("好友关系广播接收==>"+"FriendRelation："+friendRelation+"====>authFriendChat:"+authFriendChat);
			// e.g. relation 1 with the chat flag true shows only the one_btn_add_friend view, and
			// with it false shows the two-row send-message and add-friend views. Relation 2 shows
			// the one-row send-message view and 3 the black view. Relation 4 shows the one-row
			// certification view when true, and otherwise the two-row send-message and
			// certification views.
			switch(friendRelation){
				case 1:
					if(authFriendChat){
						showBottomUI(false, false, true, false, false, false, false);
					}else{
						showBottomUI(false, false, false, false, true, true, false);
					}
					break;
				case 2:
					showBottomUI(false, true, false, false, false, false, false);
					break;
				case 3:
					showBottomUI(true, false, false, false, false, false, false);
					break;
				case 4:
					if(authFriendChat){
						showBottomUI(false, false, false, true, false, false, false);
					}else{
						showBottomUI(false, false, false, false, true, false, true);
					}
					break;
				default:
					break;
				}
		}
	
	}
}
