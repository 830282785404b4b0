/*
 * Sends the user to VisitorLoginActivity when the AppContext flag debugEnabled is set, and returns
 * whether it did so. VisitorTopicListActivity sets that flag in onResume and clears it in finish.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.content.Context;
import android.content.Intent;

import com.solbedor.xgs.presentation.base.AppContext;

public class VisitorLoginRedirector {

    public static boolean redirectToLoginIfVisitor(Context context) {
        boolean ret = AppContext.getInstance().debugEnabled;
        if (ret) {
            Intent intent = new Intent(context, VisitorLoginActivity.class);
            context.startActivity(intent);
        }
        return ret;
    }
}
