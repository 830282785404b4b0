/*
 * Sends a report about a user or an article to the report service and shows the outcome as a
 * toast. Both doReport overloads build the same parameters through RequestDataHelper. They share
 * one busy flag on the single instance, so a second report from either overload is dropped while
 * one is pending. The overload that takes an Activity also closes that Activity after a successful
 * submission.
 */
package com.solbedor.xgs.friends.util;

import android.app.Activity;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.XgsHttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportOperaHttpUtil {
	// 声明类的唯一实例
	private static ReportOperaHttpUtil uniqueInstance = null;
	
	/**
	 * True from sending a report until its response, a parse error or a network failure has been
	 * handled.
	 */
	private boolean isOpration=false;
		
	/*
	 * 私有的构造方法  不允许从外部创建实例
	 */
	private ReportOperaHttpUtil() {
	}

	/* 
	 * 对外提供获得实例的统一接口
	 */
	public static ReportOperaHttpUtil getInstance() {
		// Created lazily on the first call and reused afterwards.
		if (uniqueInstance == null) {
			uniqueInstance = new ReportOperaHttpUtil();
		}
		return uniqueInstance;
	}

	
	//举报用户&&文章  操作
	public void doReport(String userId, String toUserId, String objectId, String objectTitle,
			String tipoffContent, String tipoffType) {
		// A report submitted while another is pending is ignored, with no toast or other feedback.
		if(!isOpration){
			isOpration=true;
			String url = "http://app.sample-host.example:8081/letters/tipoffService/tipoff.do";
			RequestParams params=RequestDataHelper.getTipOffParams(userId, toUserId, objectId, objectTitle, tipoffContent, tipoffType);
			XgsHttpHelper.getDataByPost(url, params, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String rs = responseInfo.result;
					try {
						JSONObject jsonObject = new JSONObject(rs);
						// Only ret == 1 counts as success; any other value, including a missing
						// ret read as 0, shows the server's msg text.
						if (jsonObject.optInt("ret")==1) {
							Toast.makeText(AppContext.getInstance(),"举报成功！",Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(AppContext.getInstance(),jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
						}
						
						// Reset after both branches so the next report can be sent.
						isOpration=false;
				
					} catch (JSONException e) {
						Toast.makeText(AppContext.getInstance(),"举报失败",Toast.LENGTH_SHORT).show();
						e.printStackTrace();
						isOpration=false;
					}
					
					
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Network failure shows a retry toast and frees the flag.
					try {
						Toast.makeText(AppContext.getInstance(),
								"举报失败，请重试!", Toast.LENGTH_SHORT).show();
						isOpration=false;
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			},AppContext.getInstance());
		}
	}
	
	// 举报用户操作
	public void doReport(String userId, String toUserId, String objectId, String objectTitle,
			String tipoffContent, String tipoffType,final Activity activity) {
		// Same busy-flag rule as the other overload, and the flag is shared, so a pending report
		// from either overload blocks this one.
		if(!isOpration){
			isOpration=true;
			String url = "http://app.sample-host.example:8081/letters/tipoffService/tipoff.do";
			RequestParams params=RequestDataHelper.getTipOffParams(userId, toUserId, objectId, objectTitle, tipoffContent, tipoffType);
			XgsHttpHelper.getDataByPost(url, params, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String rs = responseInfo.result;
					try {
						JSONObject jsonObject = new JSONObject(rs);
						if (jsonObject.optInt("ret")==1) {
							Toast.makeText(AppContext.getInstance(),"提交成功！\n审核结果将会通过公社文书向您进行反馈，\n感谢您对新公社的支持",Toast.LENGTH_SHORT).show();
                            // Runs only when ret == 1, so the calling screen stays open after a
                            // refusal, a parse error or a network failure.
                            activity.finish();
						} else {
							Toast.makeText(AppContext.getInstance(),jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
						}
						
						isOpration=false;
				
					} catch (JSONException e) {
						Toast.makeText(AppContext.getInstance(),"举报失败",Toast.LENGTH_SHORT).show();
						e.printStackTrace();
						isOpration=false;
					}
					
					
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					try {
						Toast.makeText(AppContext.getInstance(),
								"举报失败，请重试!", Toast.LENGTH_SHORT).show();
						// Frees the flag so the still-open screen can submit again.
						isOpration=false;
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			},AppContext.getInstance());
		}
		
	}


}
