/*
 * Sets up a chat from its ChatExtra: it opens the IM conversation, marks it read and lets
 * MessageAdapter list it. Text and picture sends both go through send, which addresses the
 * message, tags it with the signed-in user's profile, hands it to the chat manager and reselects
 * the last row. messageListener is registered last in initView and removed in onDestroy, and it
 * refreshes the list when a message for this chat arrives. onResume refreshes the list as well.
 */
package com.solbedor.xgs.presentation.module.im.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.db.entity.ChatUser;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.module.im.adapter.MessageAdapter;
import com.solbedor.xgs.presentation.module.im.newim.conversation.ConversationTypes;
import com.solbedor.xgs.presentation.module.im.widget.PasteEditText;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.util.PhotoUtil;
import com.solbedor.xgs.widget.ClickListener;

import java.io.File;

import java.util.List;

/**
 * A one-to-one or group chat (extra "chatExtra"): the conversation's messages, newest last, a
 * text box to send and a button to send pictures. Every sent message carries the sender's "userId", "nickname" and
 * "headImageUrlStr", from which the receiver's conversation list names the chat. The header's
 * right item opens the chat's settings.
 */
public class ChatActivity extends BaseActivity {

    private ChatExtra chatExtra;
    private ListView listView;
    private PasteEditText inputView;
    private MessageAdapter adapter;
    private EMConversation conversation;

    /**
     * The listener is live only between addMessageListener in initView and removeMessageListener
     * in onDestroy.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // One matching message in a batch triggers a single refresh and the loop then
                // returns. Messages for other chats leave this screen untouched. The refresh is
                // posted with runOnUiThread because the callback can come off the main thread.
                if (chatExtra.getChatId().equals(message.getUserName())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // adapter is null once onDestroy has run, so a refresh queued just
                            // before is skipped. Marking read here keeps a message shown on screen
                            // out of the unread counts.
                            if (adapter != null) {
                                conversation.markAllMessagesAsRead();
                                adapter.refreshSelectLast();
                            }
                        }
                    });
                    return;
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.chat_activity;
    }

    @Override
    public void initView() {
        // chatExtra must be present, because every later step reads it without a null check.
        chatExtra = getIntent().getParcelableExtra("chatExtra");
        setHeaderTitle(chatExtra.getChatName());
        setBackButton();
        mHeaderLayout.setRightButton("设置", new ClickListener() {
            @Override
            public void onClick(View v) {
                if (chatExtra.getChatType() == ChatExtra.TYPE_GROUP) {
                    IntentNavigator.openChatGroupSet(activity, chatExtra);
                } else {
                    IntentNavigator.openStrangerSetting(activity, chatExtra);
                }
            }
        });
        listView = (ListView) findViewById(R.id.chat_list);
        inputView = (PasteEditText) findViewById(R.id.chat_input);
        inputView.setOpenEmoji(true);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(inputView.getText().toString());
            }
        });
        findViewById(R.id.chat_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection comes back in onActivityResult, which sends each picked picture.
                PhotoUtil.openImageSelectorWithSubmit(activity, false, 9);
            }
        });

        // The true argument makes the SDK create the conversation when the chat has no history, so
        // conversation is used below without a null check.
        conversation = EMClient.getInstance().chatManager().getConversation(chatExtra.getChatId(),
                ConversationTypes.toConversationType(chatExtra.getChatType()), true);
        conversation.markAllMessagesAsRead();
        // Only single chats store a ChatUser.
        if (chatExtra.getChatType() == ChatExtra.TYPE_SINGLE) {
            saveChatUser();
        }
        adapter = new MessageAdapter(this, chatExtra.getChatId(), chatExtra.getChatType(), listView);
        listView.setAdapter(adapter);
        adapter.refreshSelectLast();
        // The listener is added only after adapter is set, because its callback calls into
        // adapter.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * The peer's name and avatar are kept, so the conversation list can name a chat that holds
     * only messages sent from here.
     */
    private void saveChatUser() {
        ChatUser chatUser = new ChatUser();
        chatUser.setUserId(chatExtra.getChatId());
        chatUser.setNickName(chatExtra.getChatName());
        chatUser.setAvatar(chatExtra.getChatAvatar());
        LocalDataStore.saveChatUser(chatUser);
    }

    private void sendText(String text) {
        // Input that is only whitespace is ignored and left in the box. Any other text is sent
        // untrimmed, as typed, and the box is then cleared.
        if (TextUtils.isEmpty(text.trim())) return;
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(text));
        send(message);
        inputView.setText("");
    }

    /**
     * The pictures chosen in the image selector (request 1002, "select_result") are sent one by one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            List<String> paths = data.getStringArrayListExtra("select_result");
            if (paths == null) return;
            // Each path becomes its own image message, so picking three pictures sends three
            // messages and refreshes the list three times.
            for (String path : paths) {
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
                message.addBody(new EMImageMessageBody(new File(path)));
                send(message);
            }
        }
    }

    private void send(EMMessage message) {
        // setReceipt addresses the user or group id. The chat type is changed only for groups, so
        // every other message keeps the type createSendMessage gave it.
        message.setReceipt(chatExtra.getChatId());
        if (chatExtra.getChatType() == ChatExtra.TYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // These attributes name the sender on other clients. ChatGroupMemberActivity also reads
        // them back from group messages to build its member list.
        message.setAttribute("userId", LoginManager.getUserId());
        message.setAttribute("nickname", LoginManager.getNickname());
        message.setAttribute("headImageUrlStr", LoginManager.getUhead());
        EMClient.getInstance().chatManager().sendMessage(message);
        // The list is refreshed right after the message is handed over, without waiting for
        // delivery.
        adapter.refreshSelectLast();
    }

    /**
     * Back from the chat's settings, whose history may have been cleared there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed first, so no new callback can queue a refresh. adapter.destory
        // and the null assignment turn any refresh already queued into a no-op.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        if (adapter != null) {
            adapter.destory();
            adapter = null;
        }
        super.onDestroy();
    }
}
