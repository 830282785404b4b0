/*
 * Maps a string key to a newly built fragment for each app screen, so every call returns a fresh
 * instance. The keys "msg" and "msg_im" both give ChatAllHistoryFragment, and the visitor_ keys
 * pick the visitor variants. Any other key, null included, returns null because equals is called
 * on the literal, so callers must check the result.
 */
package com.solbedor.xgs.presentation.fragment;

import android.support.v4.app.Fragment;

import com.solbedor.xgs.presentation.module.im.ui.ChatAllHistoryFragment;
import com.solbedor.xgs.presentation.ui.visitor.VisitorFindFragment;
import com.solbedor.xgs.presentation.ui.visitor.VisitorMsgFragment;
import com.solbedor.xgs.presentation.ui.visitor.VisitorTalkingShowFragment;

public class FragmentFactory {

	public static Fragment create(String key) {
		if ("gs".equals(key)) {
			return new NewTalkingShowFragment();
		} else if ("find".equals(key)) {
			return new FindCenterFragment();
		} else if ("me".equals(key)) {
			return new NewMeFragment();
		} else if ("msg".equals(key)) {
			return new ChatAllHistoryFragment();
		} else if ("gs_topic".equals(key)) {
			return new TopicFragment();
		} else if ("msg_im".equals(key)) {
			return new ChatAllHistoryFragment();
		} else if ("msg_friend".equals(key)) {
			return new FriendListFragment();
		} else if ("visitor_find".equals(key)) {
			return new VisitorFindFragment();
		} else if ("visitor_gs".equals(key)) {
			return new VisitorTalkingShowFragment();
		} else if ("visitor_msg".equals(key)) {
			return new VisitorMsgFragment();
		}
		return null;
	}
}
