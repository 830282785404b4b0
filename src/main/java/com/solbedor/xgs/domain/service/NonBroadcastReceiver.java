/*
 * Receives broadcasts and ignores them, since onReceive has an empty body.
 */
package com.solbedor.xgs.domain.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NonBroadcastReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
