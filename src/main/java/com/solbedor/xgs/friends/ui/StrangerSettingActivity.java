/*
 * Shows a settings screen for one other user, identified by the user_id extra. It offers a link to
 * the report screen, a clear-chat action and a blacklist toggle. The toggle starts from the
 * is_my_black extra, and is forced on if a BlackUser row for that id exists in the per-user
 * database. Flipping the toggle opens a confirmation dialog, and confirming hands the request to
 * BlackOperaHttpUtil. That class answers through the Handler, which either commits the new state
 * into oldStatus or snaps the toggle back.
 */
package com.solbedor.xgs.friends.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.friends.bean.BlackUser;
import com.solbedor.xgs.friends.util.BlackOperaHttpUtil;

/**
 * 用户设置Activity
 */
public class StrangerSettingActivity extends Activity {
	/**
	 * Sent as Message.what with every blacklist request, and checked on return: the handler
	 * ignores messages carrying any other what value.
	 */
	public static int UPDATE_OPRATION_BLACK = 77;

	@ViewInject(R.id.menu_back)
	private View menu_back;
	@ViewInject(R.id.report_user_btn)
	private RelativeLayout reportUserBtn;
	@ViewInject(R.id.clean_im_con_btn)
	private RelativeLayout cleanImConBtn;
	@ViewInject(R.id.back_switch_btn)
	private ToggleButton backSwitchBtn;

	@ViewInject(R.id.menu_topic)
	private TextView menu_topic;

	private String userId;
	private String nickname;
	private Handler hander;
	private boolean isMyBlack;// 是否为我的黑名单
	/**
	 * Last confirmed toggle state. The change listener treats a change back to this value as a
	 * rollback and sends nothing, so every rollback path uses setChecked(oldStatus).
	 */
	private boolean oldStatus; // toogleButton旧的状态
	private DbUtils dbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stranger_setting);
		ViewUtils.inject(this);
		menu_topic.setText("更多");

		// Same database name that BlackOperaHttpUtil writes BlackUser rows into, so rows saved
		// there are found here on the next visit.
		dbUtils = DbUtils.create(this, AppContext.getUserDbName());
		// 处理拉黑逻辑
		hander = new Handler() {
			public void handleMessage(Message msg) {
				// arg1 is the operation (BlackOperaHttpUtil sends 1 for adding, 15 for removing)
				// and arg2 the result (1 success, 0 failure).
				int typeOpr = msg.arg1;
				int typeRet = msg.arg2;
				if (msg.what == UPDATE_OPRATION_BLACK) {
					// On success the toggle already shows the new state, so only the flags change.
					// For example, arg1=15 with arg2=1 takes the else branch and clears both
					// flags.
					if (1 == typeRet) {
						if (1 == typeOpr) {
							oldStatus = true;
							isMyBlack = true;
						} else {
							oldStatus = false;
							isMyBlack = false;
						}
					} else {
						// On failure the toggle returns to the last confirmed state; since that
						// equals oldStatus, the listener exits without a new request.
						backSwitchBtn.setChecked(oldStatus);
					}

				}
				super.handleMessage(msg);
			}
		};

		Intent intent = getIntent();
		userId = intent.getStringExtra("user_id");
		nickname = intent.getStringExtra("nickname");
		isMyBlack=intent.getBooleanExtra("is_my_black", false);
		LogUtils.i("是否在我的黑名单"+isMyBlack);
		//重新读数据库一下，防止缓存失效
		try {
			// A stored row marks the user as blacklisted even when the extra said false; a missing
			// row never clears a true extra.
			BlackUser bu=dbUtils.findById(BlackUser.class, userId);
			if(bu!=null){
				isMyBlack=true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Runs before the listener is attached, so this initial setChecked opens no confirmation
		// dialog.
		if (isMyBlack) {
			backSwitchBtn.setChecked(true);
		}
		oldStatus = backSwitchBtn.isChecked();

		backSwitchBtn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Skips changes that only restore the confirmed state, such as rollbacks
						// after cancel or a failed request.
						if (isChecked == oldStatus)
							return;
						if (isChecked) {
							pullUserBlack();
						} else {
							removeUserBlack();
						}
					}
				});

	}

	/**
	 * 拉黑用户
	 */
	public void pullUserBlack() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("提示");
		builder.setMessage("是否加入黑名单");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Reverting to oldStatus makes the listener return early, so cancelling sends
				// nothing.
				backSwitchBtn.setChecked(oldStatus);
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// oldStatus is left alone here; the handler updates it only when the server
				// reports success.
				BlackOperaHttpUtil.getInstance().pullUserBlack(userId, hander,
						UPDATE_OPRATION_BLACK);
			}
		});
		// Without this, back or an outside touch could close the dialog with the toggle flipped
		// but neither a request nor a rollback.
		builder.setCancelable(false);
		builder.create().show();

	}

	/**
	 * 拉出黑名单
	 */
	public void removeUserBlack() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("提示");
		builder.setMessage("将用户撤出黑名单，\n你将收到该用户的信息");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Same rollback as in pullUserBlack: restoring oldStatus keeps the listener from
				// firing a request.
				backSwitchBtn.setChecked(oldStatus);
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				BlackOperaHttpUtil.getInstance().removeUserBlack(userId,
						hander,UPDATE_OPRATION_BLACK);
			}
		});
		builder.setCancelable(false);
		builder.create().show();

	}

	@OnClick(R.id.report_user_btn)
	public void onClickReport(View v) {
		Intent intent = new Intent();
		intent.putExtra("user_id", userId);
		intent.putExtra("nickname", nickname);
		intent.setClass(this, ReportUserActivity.class);
		startActivity(intent);

	}

	@OnClick(R.id.clean_im_con_btn)
	public void onClickClenImCon(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("提示");
		builder.setMessage("是否清空所有聊天记录");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Clears the local conversation with this user in the chat SDK; the toast is shown
				// straight after the call.
				EMChatManager.getInstance().clearConversation(userId);
				Toast.makeText(StrangerSettingActivity.this, "聊天记录已经清除",
						Toast.LENGTH_SHORT).show();
			}
		});
		builder.setCancelable(false);
		builder.create().show();

	}

	/**
	 * 返回按钮
	 * 
	 * @param view
	 */
	@OnClick(R.id.menu_back)
	public void onClickBack(View view) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen, and the key event is still handed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
