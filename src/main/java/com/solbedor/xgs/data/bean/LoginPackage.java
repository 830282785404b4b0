/*
 * Bundles a LoginResult, a WeiXinAuth value and an integer wx_user_type.
 */
package com.solbedor.xgs.data.bean;

import com.solbedor.xgs.wxapi.WeiXinAuth;

public class LoginPackage{
    public LoginResult loginUser;

    public WeiXinAuth wx_data;
    
    public int wx_user_type;
    


}
