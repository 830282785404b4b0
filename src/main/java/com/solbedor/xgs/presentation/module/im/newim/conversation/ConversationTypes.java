/*
 * Maps the app's integer conversation type codes to Hyphenate conversation types, with chat room
 * as the result for any code other than 1 or 2.
 */
package com.solbedor.xgs.presentation.module.im.newim.conversation;

import com.hyphenate.chat.EMConversation;

public class ConversationTypes {

    // 1 is a single chat, 2 a group chat, anything else a chat room
    public static EMConversation.EMConversationType toConversationType(int type){
        return type==1? EMConversation.EMConversationType.Chat
                :type==2? EMConversation.EMConversationType.GroupChat
                : EMConversation.EMConversationType.ChatRoom;
    }

}
