/*
 * Callbacks a chat message list uses to report taps and long presses on message bubbles, resend
 * controls and sender avatars.
 */
package com.solbedor.xgs.presentation.module.im.adapter;

import com.hyphenate.chat.EMMessage;
import com.solbedor.xgs.widget.AvatarInfo;

public interface MessageListItemClickListener {

    void onResendClick(final EMMessage message);

    void onBubbleClick(EMMessage message);

    void onUserAvatarLongClick(String username);

    void onBubbleLongClick(final EMMessage message);

    void onUserAvatarClick(AvatarInfo avatarInfo);

}
