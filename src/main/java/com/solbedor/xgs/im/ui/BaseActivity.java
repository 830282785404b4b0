/*
 * Base activity that listens, through the app-local broadcast manager, for a user-info-change
 * action and saves the broadcast user, updating its conversation via ConversationDao, when the
 * user id, avatar URL and nickname extras are all non-empty. The receiver is built in onCreate,
 * registered there by registerAction, and unregistered in onDestroy. onResume also notifies the
 * chat manager and the analytics agent.
 */
package com.solbedor.xgs.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.im.bean.User;
import com.solbedor.xgs.im.helper.ConversationDao;
import com.solbedor.xgs.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
	
	private BroadcastReceiver bcReceiverForIM;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bcReceiverForIM=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String userId=intent.getStringExtra("userId");
				String avatar=intent.getStringExtra("headImageUrlStr");
				String nickName=intent.getStringExtra("nickname");
				// A broadcast missing any of the three extras, or carrying an empty one, is
				// ignored.
				if(!StringUtils.isEmpty(userId)&&!StringUtils.isEmpty(avatar)&&!StringUtils.isEmpty(nickName)){
					User user=new User();
					user.setUsername(userId);
					user.setAvatar(avatar);
					user.setNick(nickName);
					ConversationDao mConversationDao =new ConversationDao(AppContext.getInstance());
					mConversationDao.saveUserAndUpdateConversation(user);
				}
			}
		};
		// Must run after the receiver is assigned. Subclasses overriding registerAction should
		// still register bcReceiverForIM, since onDestroy unregisters it.
		registerAction();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(bcReceiverForIM);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().activityResumed();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		MobclickAgent.onPause(this);
	}

	/**
	 * Public, with a View parameter, so a layout can bind it as an onClick handler.
	 */
	public void back(View view) {
		finish();
	}
	
	protected void registerAction(){
		IntentFilter iFilter=new IntentFilter();
		iFilter.addAction("com.solbedor.xgs.changeUserInfo");
		LocalBroadcastManager.getInstance(this).registerReceiver(bcReceiverForIM, iFilter);
	}
}
