/*
 * Both checks treat an empty user ID from AppContext as meaning the user is a visitor who is not
 * logged in, and both return true in that case. checkVisitorUser also shows a short login prompt
 * toast centred on the screen.
 */
package com.solbedor.xgs.visitor.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.solbedor.app.AppContext;
import com.solbedor.xgs.util.StringUtils;

public class VisitorUtils {
    public static boolean checkVisitorUser(Context context){
        boolean result = false;
        String userid = AppContext.getInstance().getUserID();
        if (StringUtils.isEmpty(userid)) {
            Toast toast = Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // A true result means there is no user ID and the prompt has already been shown, so
            // the caller only needs to stop.
            result = true;
        }  
        return result;
    }
    
    public static boolean checkVisitor(){
        boolean result = false;
        String userid = AppContext.getInstance().getUserID();
        result = StringUtils.isEmpty(userid);
        return result;
    }
}
