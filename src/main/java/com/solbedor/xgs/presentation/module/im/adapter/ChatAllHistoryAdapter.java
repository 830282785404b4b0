package com.solbedor.xgs.presentation.module.im.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMConversation.EMConversationType;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DateUtils;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.db.entity.ChatGroup;
import com.solbedor.xgs.data.db.entity.ChatUser;
import com.solbedor.xgs.data.db.entity.Friend;
import com.solbedor.xgs.domain.manager.AppStats;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.domain.EventTracker;
import com.solbedor.xgs.presentation.adapter.BaseListAdapter;
import com.solbedor.xgs.presentation.fragment.MainFragmentActivity;
import com.solbedor.xgs.presentation.module.im.ui.ChatExtra;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.util.ViewFinder;
import com.solbedor.xgs.widget.TopicContentTextView;

import java.util.Date;
import java.util.List;

/**
 * List adapter for the conversation history screen. Each row resolves a display name and avatar
 * from local stores, group data or the last received message. Private chats with no resolvable
 * user are dropped while the row is being rendered.
 */
public class ChatAllHistoryAdapter extends BaseListAdapter<EMConversation> {

    public ChatAllHistoryAdapter(Context context) {
        super(context);
    }

    /**
     * Reloads are funnelled through this handler so that several refresh() calls before the first
     * is handled collapse into one reload. The handler is built with no explicit Looper, so it
     * binds to the looper of the creating thread.
     */
    private static final int HANDLER_REFRESH_CONVERSATION = 5;
    Handler handler = new Handler() {
        private void refreshList() {
            replaceAndRefresh(AppStats.loadConversations());
            notifyDataSetChanged();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_REFRESH_CONVERSATION:
                    refreshList();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Enqueues a reload only if none is pending, which coalesces bursts of refresh requests.
     */
    public void refresh() {
        if (!handler.hasMessages(HANDLER_REFRESH_CONVERSATION)) {
            Message msg = handler.obtainMessage(HANDLER_REFRESH_CONVERSATION);
            handler.sendMessage(msg);
        }
    }

    /**
     * Takes name and avatar from the "nickname" and "headImageUrlStr" attributes of the newest
     * message sent by the peer, and caches them as a ChatUser. Returns null for groups, for empty
     * conversations, or when any exception is swallowed.
     */
    private ChatUser getByChatMessage(EMConversation conversation) {
        try {
            List<EMMessage> messages = conversation.getAllMessages();

            if (messages != null && messages.size() > 0  && !conversation.isGroup()) {
                // Walks from the newest message backwards. The loop has no lower bound, so it ends
                // either by returning or by throwing an out-of-range exception, which the catch
                // below absorbs and turns into null.
                for (int i = messages.size()-1; i < messages.size(); i--) {
                    EMMessage msg = messages.get(i);
                    if(msg.getFrom().equals(conversation.getUserName())){
                        String name = msg.getStringAttribute("nickname");
                        String imgUrlStr = msg.getStringAttribute("headImageUrlStr");
                        return saveOrUpdateChatUser(name, imgUrlStr, msg.getFrom());
                    }

                }
            }
        } catch (Exception e) {
        }
        return  null;
    }

    /**
     * Always builds a new ChatUser and stores it, even when the name or avatar is null.
     */
    private ChatUser saveOrUpdateChatUser(String nickName, String imgUrlStr, String userId) {
        ChatUser chatUser = new ChatUser();
        chatUser.setNickName(nickName);
        chatUser.setAvatar(imgUrlStr);
        chatUser.setUserId(userId);
        LocalDataStore.saveChatUser(chatUser);
        return chatUser;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.row_chat_history, parent, false);
        }
        TextView tvName = ViewFinder.find(convertView, R.id.name);
        TextView tvUnreadMsgNum = ViewFinder.find(convertView, R.id.unread_msg_number);
        TextView tvTime = ViewFinder.find(convertView, R.id.time);
        TopicContentTextView tvMessage = ViewFinder.find(convertView, R.id.message);
        ImageView ivAvatar =ViewFinder.find(convertView, R.id.avatar);
        ImageView ivMsgState = ViewFinder.find(convertView, R.id.msg_state);

        String from;

        EMConversation conversation = getItem(position);
        from = conversation.getUserName();

        final String nickName;
        final String imgUrlStr;
        // Lookup order is the cached ChatUser, then group data or message attributes, then the
        // friend record.
        ChatUser chatUser =  getChatUser(conversation);
        if (chatUser != null) {
            if (chatUser.getNickName() != null && chatUser.getNickName().length() > 0) {
                nickName = chatUser.getNickName();
            } else {
                nickName = from;
            }

            imgUrlStr = chatUser.getAvatar();
        } else {

            // A private chat with no known user is deleted from storage and removed from the list
            // while getView runs. The recycled view is returned without its text being set.
            if (conversation.getType() == EMConversationType.Chat) {
                ivAvatar.setImageResource(R.drawable.avatar_regular);
                AppStats.deleteConversation(conversation.getUserName(), false);
                remove(conversation);
                return convertView;
            } else {
                ivAvatar.setImageResource(R.drawable.ease_group_icon);
                // Group chats with no resolved data fall back to a generic "群聊" label and the
                // default group icon.
                nickName = "群聊";
                imgUrlStr = null;
            }
        }


        tvName.setText(nickName);
        if(imgUrlStr != null) {
            ImageLoader2.displayThumbnail(mContext, imgUrlStr, ivAvatar);
        }

        setUnReadLabel(conversation, tvUnreadMsgNum);
        setLastMessage(conversation, tvMessage, tvTime, ivMsgState);
        setOnClick(convertView, conversation.isGroup(), chatUser);
        setOnLongClick(convertView, conversation);

        return convertView;
    }

    /**
     * For groups, the ChatUser from AppStats takes precedence over one built from the stored
     * ChatGroup. For private chats, the friend's show_name overrides the nickname taken from the
     * message.
     */
    private ChatUser getChatUser(EMConversation conversation) {
        ChatUser chatUser = LocalDataStore.getChatUser(conversation.getUserName());
        if (chatUser == null) {
            if (conversation.isGroup()) {
                ChatGroup group = LocalDataStore.getChatGroup(conversation.getUserName());
                if (group != null) {
                    chatUser = new ChatUser();
                    chatUser.setUserId(conversation.getUserName());
                    chatUser.setNickName(group.getName());
                    chatUser.setAvatar(group.getAvatar());
                }
                ChatUser newGroup = AppStats.getGroupChatUser(conversation.getUserName());
                if (newGroup != null) {
                    chatUser = newGroup;
                }
            } else {
                chatUser = getByChatMessage(conversation);
                Friend friend = LocalDataStore.getFriend(mContext, conversation.getUserName());
                if (friend != null) {
                    if (chatUser == null) {
                        // The avatar is taken from the friend only when no message supplied one.
                        // The name is always overwritten by the line after this.
                        chatUser = saveOrUpdateChatUser(friend.getShow_name(), friend.getUser_head(), conversation.getUserName());
                    }
                    chatUser.setNickName(friend.getShow_name());
                }
            }
        }

        return chatUser;
    }

    private void setUnReadLabel(EMConversation conversation, TextView tvUnreadMsgNum) {
        if (conversation.getUnreadMsgCount() > 0) {
            // Counts above 99 are capped to "99+", for example 150 is shown as "99+". INVISIBLE
            // rather than GONE keeps the row layout stable.
            tvUnreadMsgNum.setText(conversation.getUnreadMsgCount() > 99 ? "99+" : "" + conversation.getUnreadMsgCount());
            tvUnreadMsgNum.setVisibility(View.VISIBLE);
        } else {
            tvUnreadMsgNum.setVisibility(View.INVISIBLE);
        }
    }

    private void setLastMessage(EMConversation conversation, TopicContentTextView tvMessage, TextView tvTime, ImageView ivMsgState) {
        // Empty conversations leave the message, time and state views as they were, so recycled
        // rows may show stale content.
        if (conversation.getAllMessages().size() != 0) {
            EMMessage lastMessage = conversation.getLastMessage();

            String desc = NetworkUtil.getMessageDigest(lastMessage, mContext);

            if (conversation.getType() == EMConversationType.Chat) {
                tvMessage.showEmotionText(desc);
            }
            else {
                // In group chats the text is prefixed with the sender's "nickname" attribute,
                // falling back to the message user name.
                String chatType = lastMessage.getStringAttribute("nickname",lastMessage.getUserName());
                if (chatType != null && chatType.length() != 0) {
                    tvMessage.showEmotionText(chatType + ":" + desc);
                } else {
                    tvMessage.showEmotionText(desc);
                }
            }
            tvTime.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
            // The failure marker is shown only for outgoing messages whose send failed.
            if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                ivMsgState.setVisibility(View.VISIBLE);
            } else {
                ivMsgState.setVisibility(View.GONE);
            }
        }
    }

    private void setOnClick(View v, final boolean isChatGroup, final ChatUser chatUser) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chatUser != null) {
                    // Opening a chat with the logged-in user is refused with a toast. Rows with a
                    // null ChatUser do nothing when clicked.
                    if (chatUser.getUserId().equals(LoginManager.getUserId())) {
                        ToastUtil.showToast(mContext,"不能和自己聊天");
                        return;
                    } else {
                        // The first ChatExtra argument is 1 for a private chat and 2 for a group
                        // chat.
                        ChatExtra chatExtra = new ChatExtra(1, chatUser.getUserId(), chatUser.getNickName(), chatUser.getAvatar());
                        if (isChatGroup) {
                            chatExtra = new ChatExtra(2, chatUser.getUserId(), chatUser.getNickName(), chatUser.getAvatar());
                        }

                        IntentNavigator.openChat(mContext, chatExtra, false);
                    }
                }
            }
        });
    }

    private void setOnLongClick(View v, final EMConversation conversation) {
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                deleteConversation(conversation);
                return true;
            }
        });
    }

    /**
     * Deletes from storage and from the adapter, then refreshes the badges. This assumes mContext
     * is a MainFragmentActivity, otherwise the cast throws.
     */
    final void deleteConversation(final EMConversation conversation) {
        new AlertDialog.Builder(mContext).setItems(new CharSequence[]{"删除此对话"}, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dlg, int i) {
                AppStats.deleteConversation(conversation.getUserName(), false);
                remove(conversation);
                ((MainFragmentActivity)mContext).refreshBadges();
                EventTracker.trackEvent(mContext, "Msg_DelMsg");
                dlg.dismiss();
            }
        }).show();
    }
}
