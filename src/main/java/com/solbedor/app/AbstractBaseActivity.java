/*
 * Base activity that, on creation, sends the user to the visitor login screen when the app-wide
 * singleton holds no login result. After that check it registers itself with the shared activity
 * manager, and it unregisters when back is pressed.
 */
package com.solbedor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.solbedor.xgs.presentation.ui.visitor.VisitorLoginActivity;
import com.solbedor.xgs.widget.NewDataToast;

/**
 * activity基类
 * <p/>
 * 1.检测是否已登录
 * 2.activity管理
 */
public abstract class AbstractBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null login result is the only trigger. Even then the activity is not finished, so it
        // stays open underneath the login screen.
        if (AppContext.getInstance().getLoginResult() == null) {
            try {
                // Any exception from the custom toast is caught and printed, so the redirect below
                // still happens.
                NewDataToast.makeText(getApplicationContext(), "登录消息失效，请重新登录", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(this, VisitorLoginActivity.class);
            startActivity(intent);
        }
        //activity入栈
        AppContext app = AppContext.getInstance();
        // The push runs on both paths, so every subclass instance is registered whether or not
        // login was missing.
        app.getActivityManager().pushActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //activity出栈
        AppContext app = AppContext.getInstance();
        // Popping happens only on back press, after the default back handling has run.
        app.getActivityManager().popActivity(this);
    }
}
