/*
 * Sends add-to-blacklist and remove-from-blacklist requests to the app server. On success it
 * mirrors the change in the local BlackUser table and, 500 ms later, in the chat SDK's contact
 * blacklist. Callers get the outcome as a Message on their Handler: what is the code they passed,
 * arg1 is 1 for adding or 15 for removing, and arg2 is 1 for success or 0 for failure. One shared
 * instance holds a busy flag, so only one request of either kind runs at a time. The flag is
 * cleared on the success, refusal, parse-error and network-failure paths.
 */
package com.solbedor.xgs.friends.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.friends.bean.BlackUser;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.XgsHttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackOperaHttpUtil {
	// 声明类的唯一实例
	private static BlackOperaHttpUtil uniqueInstance = null;
	
	private DbUtils dbUtils;
	/**
	 * Shared by both operations: while it is true, any further pull or remove call returns at once
	 * with no request and no message.
	 */
	private boolean isOpration=false;
		
	/*
	 * 私有的构造方法  不允许从外部创建实例
	 */
	private BlackOperaHttpUtil() {
		// Created once, on first use, with the current user database name; every later getInstance
		// call reuses this connection.
		dbUtils=DbUtils.create(AppContext.getInstance(),AppContext.getUserDbName());
		
		
	}

	/* 
	 * 对外提供获得实例的统一接口
	 */
	public static BlackOperaHttpUtil getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new BlackOperaHttpUtil();
		}
		return uniqueInstance;
	}

	/*
	 * 拉黑用户
	 * if after pulling black success.msgWhat,msg.arg1 = 1, msg.arg2 = 1;
	 * if after pulling black failure.msgWhat,msg.arg1 = 1, msg.arg2 = 0;
	 * Message msg:include two parameters,arg1,arg2.
	 */
	public void pullUserBlack(String userId,final Handler handler,final int msgWhat) {
		// A call made while the flag is set is dropped, so the caller's Handler receives no
		// message for it.
		if(!isOpration){
			isOpration=true;
			String url = "http://app.sample-host.example/api.php/Friend/add_blacklist";
			// Removal builds its parameters with this same helper.
			RequestParams params = RequestDataHelper.getPullBlackParams(userId);
			XgsHttpHelper.getDataByPost(url, params, new RequestCallBack<String>() {
						
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Message msg=Message.obtain();
					
					String rs = responseInfo.result;
					LogUtils.i("dev拉黑请求返回值===》"+ rs);
					try {
						JSONObject jsonObject = new JSONObject(rs);
						// Only ret == 1 counts as success. optInt gives 0 for a missing or
						// non-numeric ret, which takes the failure branch.
						if (jsonObject.optInt("ret")==1) {
							Toast.makeText(AppContext.getInstance(),jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
							msg.what=msgWhat;
							msg.arg1=1;// 添加操作
							msg.arg2=1;//成功
							// The success message goes out before the row is saved and the SDK
							// call is scheduled, so the UI commits even if those later steps fail.
							handler.sendMessage(msg);
                            //数据库添加拉黑用户
							BlackUser bu=new BlackUser();
							bu.setUserId(userId);
							try {
								// saveOrUpdate keeps one row per user id, so blacklisting the same
								// user twice does not raise a duplicate error.
								dbUtils.saveOrUpdate(bu);
							} catch (DbException e) {
								e.printStackTrace();
							}
							//环信添加拉黑
							addBlack(userId,handler);
						} else {
							Toast.makeText(AppContext.getInstance(),jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
							
							msg.what=msgWhat;
							msg.arg1=1;// 添加操作
							msg.arg2=0;//失败
							handler.sendMessage(msg);
						}

						isOpration=false;
					} catch (JSONException e) {
						Toast.makeText(AppContext.getInstance(),"拉黑失败",Toast.LENGTH_SHORT).show();
						e.printStackTrace();
						isOpration=false;
						msg.what=msgWhat;
						msg.arg1=1;// 添加操作
						msg.arg2=0;//失败
						handler.sendMessage(msg);
						
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					try {
						// Network failure sends the same failure message, letting the caller roll
						// back its toggle.
						Message msgFai=Message.obtain();
						msgFai.what=msgWhat;
						msgFai.arg1=1;// 添加操作
						msgFai.arg2=0;//失败
						handler.sendMessage(msgFai);
						Toast.makeText(AppContext.getInstance(),"拉黑失败，请重试!",Toast.LENGTH_SHORT).show();
						isOpration=false;
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			},AppContext.getInstance());
		}
		
	}

	/*
	 * 把用户从黑名单移除
	 * if remove black success. msg.what=msgWhat; msg.arg1=15;// means being removing black operation; msg.arg2=1;//success
	 * if remove black failure. msg.what=msgWhat; msg.arg1=15;msg.arg2=0;
	 */
	public void removeUserBlack(final String userId, final Handler handler,final int msgWhat) {
		if(!isOpration){
			isOpration=true;
			String url = "http://app.sample-host.example/api.php/Friend/remove_blacklist";
			RequestParams params = RequestDataHelper.getPullBlackParams(userId);
			XgsHttpHelper.getDataByPost(url, params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Message msg=new Message();
							String rs = responseInfo.result;
							LogUtils.i("dev移除黑名单请求返回值===》" + rs);
							try {
								JSONObject jsonObject = new JSONObject(rs);
								if (jsonObject.optInt("ret")==1) {
									Toast.makeText(AppContext.getInstance(),jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
									
									msg.what=msgWhat;
									msg.arg1=15;// means being removing black operation
									msg.arg2=1;//success
									// Only the removal success message carries the user id in obj;
									// the add path sets no obj.
									msg.obj=userId;
									handler.sendMessage(msg);
									
									
									try {
										// Delete errors are only logged; the server-side change
										// and the success message stand.
										dbUtils.deleteById(BlackUser.class, userId);
									} catch (Exception e) {
										e.printStackTrace();
									}
									deleteBlack(userId,handler);
									isOpration=false;
								} else {
									Toast.makeText(AppContext.getInstance(),jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
									
									msg.what=msgWhat;
									// Server refusal: arg2=0 tells the caller to restore its
									// previous state.
									msg.arg1=15;// means being removing black operation
									msg.arg2=0;//failure
									handler.sendMessage(msg);
									
									isOpration=false;
								}
								
							} catch (JSONException e) {
								Toast.makeText(AppContext.getInstance(),"移除失败",Toast.LENGTH_SHORT).show();
								e.printStackTrace();
								msg.what=msgWhat;
								msg.arg1=15;// means being removing black operation
								msg.arg2=0;//failure
								handler.sendMessage(msg);
								isOpration=false;
							}

							
						}

						@Override
						public void onFailure(HttpException error, String msg) {

							// Network failure: the toast, the failure message and the flag reset
							// mirror the add path.
							Toast.makeText(AppContext.getInstance(),
									"移除失败，请重试!", Toast.LENGTH_SHORT).show();
							Message msgFai = Message.obtain();
							msgFai.what=msgWhat;
							msgFai.arg1=15;// means being removing black operation
							msgFai.arg2=0;//failure
							handler.sendMessage(msgFai);
							
							isOpration=false;

						}
					},AppContext.getInstance());
		}
		
		
	}
	
	/*
	 * 拉黑用户任务
	 */
	public void addBlack(final String username,final Handler handler){
		// The runnable runs 500 ms later on the Handler's thread rather than inside the network
		// callback. An SDK error is only printed and never reaches the caller.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 调用sdk的按用户名加入黑名单方法
				try {
					EMContactManager.getInstance().addUserToBlackList(username, false);
				} catch (EaseMobException e) {
					System.out.println("环信黑名单申请失败");
					e.printStackTrace();
				}

			}
		}, 500);
	}
	
	/*
	 * 移除黑名单任务
	 */
	public void deleteBlack(final String username,final Handler handler){
		// Same 500 ms delay on the caller's Handler thread as addBlack; failures are printed, not
		// reported.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 调用sdk的移除黑名单方法
				try {
					EMContactManager.getInstance().deleteUserFromBlackList(username);
				} catch (EaseMobException e) {
					System.out.println("环信黑名单移除失败");
					e.printStackTrace();
				}

			}
		}, 500);
	}

}
