/*
 * Stand-in for the JPush SDK's cn.jpush.android.service.PushReceiver (JPush is not served): the
 * receiver of push broadcasts that the app's own receiver extends. No push service runs here, so
 * the base class handles nothing itself.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
