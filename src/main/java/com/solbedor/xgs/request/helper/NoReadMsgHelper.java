package com.solbedor.xgs.request.helper;

import android.content.Intent;

import com.solbedor.app.AppContext;
import com.solbedor.app.Constant;

/**
 * Tells the unread badges that a message category's unread count changed.
 */
public class NoReadMsgHelper {

	/**
	 * Sends the unread-message broadcast with the category (e.g. "letters", "friend",
	 * "friend_post", "likeUser") under Constant.broadcastNoReadMsgType and its new count under
	 * "noReadNum".
	 */
	public static void sendBroadcastToUpdateNoReadMsg(String msgType, int noReadNum) {
		Intent intent = new Intent(Constant.BROADCAST_NO_READ_MSG);
		intent.putExtra(Constant.broadcastNoReadMsgType, msgType);
		intent.putExtra("noReadNum", noReadNum);
		AppContext.getInstance().sendBroadcast(intent);
	}
}
