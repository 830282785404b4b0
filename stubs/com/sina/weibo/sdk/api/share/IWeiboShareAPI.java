/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.IWeiboShareAPI (not served): the
 * handle to the Weibo app. See WeiboShareSDK for what the stand-in answers.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {

    boolean registerApp();

    boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                        WeiboAuthListener authListener);
}
