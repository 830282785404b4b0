/*
 * Shows the settings screen for one other user, who arrives with an id, nickname, relation code
 * and chat flag as intent extras. A toggle changes the blacklist state: a confirm dialog hands the
 * request to BlackOperaHttpUtil, whose outcome comes back to the handler as a message, and the
 * handler then either commits the new state or flips the toggle back. A second dialog deletes a
 * friend on the server, in the local database and in the chat contact list. Relation changes are
 * broadcast as they happen. They are also handed back to the caller as the activity result when
 * the screen closes.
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.ui.friend.ReportUserActivity;
import com.solbedor.xgs.data.bean.BasicReturnPackage;
import com.solbedor.xgs.friends.bean.Friend;
import com.solbedor.xgs.friends.util.BlackOperaHttpUtil;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.XgsHttpHelper;

public class FriendSettingActivity extends Activity {
	@ViewInject(R.id.back_switch_btn)
	private ToggleButton 				backSwitchBtn;
	@ViewInject(R.id.menu_back)
	private ImageView 					menu_back;
	@ViewInject(R.id.menu_topic)
	private TextView 					menu_topic;
	@ViewInject(R.id.button_del_friend)
	private Button						delFriendBtn;
	/**
	 * Last confirmed blacklist state. The change listener only opens a dialog when the toggle
	 * differs from this value, so resetting the toggle to it never prompts again.
	 */
	private boolean 					oldStatus;
	private Handler 					handler;
	@ViewInject(R.id.report_user_btn)
	private RelativeLayout				reportUserBtn;
	private String 						userId = "";
	private String 						nickname = "";
	/**
	 * Static, so the last value stays readable after this screen closes; onCreate overwrites it
	 * from the intent. 2 shows the delete button and 3 means blacklisted; this class sets 1 after
	 * an unblacklist or a delete.
	 */
	public static int friendRelation;
	public static boolean authFriendChat = false;
	// 黑名单操作结果消息
	public static int UPDATE_OPRATION_BLACK = (int) 0x4c;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_setting);
		ViewUtils.inject(this);
		menu_topic.setText("好友设置");
		// 处理拉黑/撤出黑名单的结果
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// 操作
				final int typeOpr = msg.arg1;
				// 结果
				final int typeRet = msg.arg2;
				if (msg.what == UPDATE_OPRATION_BLACK) {
					if (1 == typeRet) {
						if (1 == typeOpr) {
							oldStatus = true;
							friendRelation = 3;
						} else {
							oldStatus = false;
							friendRelation = 1;
						}
						doBroad(friendRelation,authFriendChat);
					} else {
						// Resetting fires the change listener, but isChecked then equals
						// oldStatus, so no dialog opens.
						backSwitchBtn.setChecked(oldStatus);
					}
				}
				super.handleMessage(msg);
			}
		};
		Intent intent = getIntent(); 
		userId = intent.getStringExtra("user_id");
		nickname = intent.getStringExtra("nickname");
		friendRelation = intent.getIntExtra("friendRelation", 0);
		authFriendChat = intent.getBooleanExtra("authFriendChat", false);
		if(friendRelation == 2) {
			menu_topic.setText("好友设置");
			delFriendBtn.setVisibility(View.VISIBLE);
		} else {
			menu_topic.setText("社友设置");
			delFriendBtn.setVisibility(View.GONE);
		}
		// Set before the listener is attached, so this initial state does not open a blacklist
		// dialog.
		if (friendRelation == 3) {
			backSwitchBtn.setChecked(true);
		}
		// Read after the relation-3 check, so oldStatus matches what the toggle shows.
		oldStatus = backSwitchBtn.isChecked();
		backSwitchBtn
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(
					CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked != oldStatus) {
					if (isChecked) {
						pullUserBlack();
					} else {
						removeUserBlack();
					}
				}
			}

		});
	}

	
	/**
	 * Asks before blacklisting userId. Cancel restores the toggle; confirm passes the handler
	 * along, so the result arrives as an UPDATE_OPRATION_BLACK message. The dialog is not
	 * cancelable, so one of its two buttons always settles the toggle.
	 */
	public void pullUserBlack() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
		builder.setTitle("提示");
		builder.setMessage("是否加入黑名单");
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						backSwitchBtn.setChecked(oldStatus);
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						BlackOperaHttpUtil.getInstance()
						.pullUserBlack(userId, handler,
								UPDATE_OPRATION_BLACK);

					}
				});
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * Mirror of pullUserBlack for taking userId off the blacklist, with the same reset on cancel
	 * and the same handler round trip.
	 */
	public void removeUserBlack() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
		builder.setTitle("提示");
		builder.setMessage("将用户撤出黑名单，\n你将收到该用户的信息");
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						backSwitchBtn.setChecked(oldStatus);
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						BlackOperaHttpUtil.getInstance()
						.removeUserBlack(userId, handler,
								UPDATE_OPRATION_BLACK);

					}
				});
		builder.setCancelable(false);
		builder.create().show();
	}
	
	/**
	 * Opens ReportUserActivity with the id and nickname this screen received.
	 */
	@OnClick(R.id.report_user_btn)
	public void onClickReportBtn(View v) {
		Intent intent = new Intent();
		intent.putExtra("user_id", userId);
		intent.putExtra("nickname", nickname);
		intent.setClass(this, ReportUserActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.button_del_friend)
	public void onClickDelFriend(View v) {
		
	}
	
	@OnClick(R.id.menu_back)
	public void onClickBack(View view) {
		doBack();
	}
	
	/**
	 * Returns the current relation and chat flag to the caller with result code 15, then closes.
	 * The extra names here have no get prefix, and both back paths come through this method.
	 */
	private void doBack() {
		Intent intent = new Intent();
		intent.putExtra("friendRelation", friendRelation);
		intent.putExtra("authFriendChat",authFriendChat);
		setResult(15,intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through doBack so the caller gets the result before the default key
		// handling runs.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			doBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@OnClick(R.id.button_del_friend)
	public void onDeleteFriend(View view) {
		// Confirmation for deleting the friend; confirming shows a progress dialog and sends the
		// delete request for userId.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, 3).setTitle("提示").setMessage("好友将被删除");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppContext.getInstance().showProgressDialog("删除中...",FriendSettingActivity.this);
				RequestParams params = RequestDataHelper.getDelFriendParams(userId);
				String url = "http://app.example/api.php/Friend/delete_friend";
				XgsHttpHelper.getDataByGet(url, params,
						new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error,
							String msg) {
						try {
							Toast.makeText(FriendSettingActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
							AppContext.getInstance().closeProgressDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						try {
							BasicReturnPackage bPackage = RequestDataHelper.getBasicReturnPackageResult(responseInfo.result);
							// A return_result of 1 means the server deleted the friend; any other
							// value only shows a failure toast.
							if(bPackage.getReturn_result() == 1) {
								// Removes the local Friend row keyed by userId from this user's
								// database.
								DbUtils db = DbUtils.create(getApplicationContext(), AppContext.getUserDbName());
								db.deleteById(Friend.class, userId);
								// The chat contact is removed on its own thread, off the UI
								// thread. A failure there is only printed and does not undo the
								// server or local delete.
								new Thread(new Runnable() {
									public void run() {
										try {
											EMContactManager.getInstance().deleteContact(userId);
										} catch (EaseMobException e) {
											e.printStackTrace();
										}
									}
								}).start();
								Toast.makeText(FriendSettingActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
								// A deleted friend drops to relation 1, which is broadcast and
								// then returned through doBack.
								friendRelation = 1;
								doBroad(friendRelation, authFriendChat);
								doBack();
							} else {
								Toast.makeText(FriendSettingActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Closes the progress dialog after success, a server failure or a
							// parse exception alike.
							AppContext.getInstance().closeProgressDialog();
						}
					}
				},FriendSettingActivity.this);
			}
		});
		builder.create().show();
		
	}

	/**
	 * Sends the new relation and chat flag to listeners of com.solbedor.xgs.changeUserInfoBottom.
	 * The extra names carry a "get" prefix, unlike those in the result intent.
	 */
	private void doBroad(int friendRelation,boolean authFriendChat) {
		Intent intent = new Intent();
		intent.putExtra("getFriendRelation", friendRelation);
		intent.putExtra("getAuthFriendChat", authFriendChat);
		intent.setAction("com.solbedor.xgs.changeUserInfoBottom");
		AppContext.getInstance().sendBroadcast(intent);
	}
}
