/*
 * Renders one chat conversation as rows of a ListView, one row per Hyphenate EMMessage: plain and
 * linked text, local GIF expressions, images, voice clips and several card-style messages chosen
 * by the "msgType" attribute. getView picks a layout through getItemViewType and
 * createViewByMessage, caches its child views in a ViewHolder through setUpView, then binds sender
 * name and avatar, timestamp, read acks, click handlers and send status. The row data is an array
 * snapshot of the conversation, replaced only when the main Handler runs refreshList. Send
 * callbacks, toasts and list scrolling also go through that Handler, so view work runs on the
 * thread that built the adapter.
 */
package com.solbedor.xgs.presentation.module.im.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.ChatType;
import com.hyphenate.chat.EMMessage.Direct;
import com.hyphenate.chat.EMMessage.Status;
import com.hyphenate.chat.EMMessage.Type;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.data.bean.group.Group;
import com.solbedor.xgs.data.db.entity.ChatUser;
import com.solbedor.xgs.domain.manager.AppStats;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.presentation.module.hybird.XGSWebViewActivity;
import com.solbedor.xgs.presentation.module.im.newim.conversation.ConversationTypes;
import com.solbedor.xgs.presentation.ui.group.AcceptGroupInviteActivity;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.BitmapUtil;
import com.solbedor.xgs.util.ClipboardUtil;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.AvatarImageView;
import com.solbedor.xgs.widget.AvatarInfo;
import com.solbedor.xgs.widget.ConfirmDialog;
import com.solbedor.xgs.widget.StarView;
import com.solbedor.xgs.widget.TopicContentTextView;
import com.solbedor.xgs.widget.emoji.EmojiLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;

/**
 * getView trusts that a recycled view was inflated for the same view type, so each holder is set
 * up only once, when its row is first created.
 */
public class MessageAdapter extends BaseAdapter {

    private static final String TAG = "msg";

    /**
     * "what" codes for the adapter's Handler; refresh, seek and select-last requests are queued in
     * that order and run in that order.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;
    private static final int HANDLER_SHOW_TOAST = 3;
    private static final int HANDLER_NOTIFY_DATACHANGE = 4;

    // 文本消息
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    /**
     * View type ids returned by getItemViewType. Every value must stay between 0 and
     * getViewTypeCount() - 1.
     */
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    // 图片消息
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    // 纯文本消息
    private static final int MESSAGE_TYPE_ONLY_TEXT = 3;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 5;
    // 语音消息
    private static final int MESSAGE_TYPE_SENT_VOICE = 6;
    private static final int MESSAGE_TYPE_RECV_VOICE = 7;
    // 语音通话
    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 12;
    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 13;

    /**
     * Card types such as group invites and user matches ignore message direction, so both
     * directions share one view type and one layout.
     */
    private static final int MESSAGE_TYPE_RECV_INVITE_CIRCLE = 14;
    private static final int MESSAGE_TYPE_USER_MATCH = 8;
    private static final int MESSAGE_TYPE_RECV_SYSTEM_ACT = 9;
    private static final int MESSAGE_TYPE_SENT_SYSTEM_ACT = 10;
    private static final int MESSAGE_TYPE_REG_TEXT = 11;

    /**
     * Holds only the most recently bound send callback; each bind of an outgoing row replaces it.
     */
    private EMCallBack emCallBack;
    String chatId;
    EMConversation conversation;
    /**
     * Stays null until the first refresh, so a new adapter reports zero rows until refresh() or
     * one of its variants runs.
     */
    EMMessage[] messages = null;

    Context context;

    private LayoutInflater inflater;

    /**
     * Image bounds in pixels: maxLength caps width and maxHeight caps height. Both come from dp
     * values in initImageWidth.
     */
    private int maxLength;
    private int maxHeight;

    /**
     * Used only by the Handler to move the selection after a refresh.
     */
    ListView listView;

    /**
     * Builds no rows. The caller must request a refresh before any message shows.
     */
    public MessageAdapter(Context context, String chatId, int chatType, ListView listView) {
        this.chatId = chatId;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listView = listView;

        this.conversation = EMClient.getInstance()
                .chatManager()
                .getConversation(chatId, ConversationTypes.toConversationType(chatType), true);

        initImageWidth(context);
    }

    /**
     * Converts the 100dp width cap and 180dp height cap to pixels for this screen. At density 2.0
     * that gives 200 and 360 pixels.
     */
    private void initImageWidth(Context context) {
        maxLength = DensityUtil.dpToPx(context, 100.0F);
        maxHeight = DensityUtil.dpToPx(context, 180.0F);
    }

    @Override
    public int getCount() {
        // A null snapshot counts as empty, so the list can draw before the first refresh.
        return messages == null ? 0 : messages.length;
    }

    // 刷新页面
    public void refresh() {
        // Collapses bursts of refresh calls. When a refresh is already queued, this call adds
        // nothing, because the queued one will read the newest messages anyway.
        if (!handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
            handler.sendMessage(msg);
        }
    }

    /**
     * Always queues a refresh before the seek. The Handler runs them in order, so the list jumps
     * only after the new snapshot is in place.
     */
    public void refreshSeekTo(int position) {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    /**
     * The refresh is queued first so that "last" means the last row of the updated snapshot.
     */
    public void refreshSelectLast() {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_SELECT_LAST));
    }

    @Override
    public EMMessage getItem(int position) {
        // Out-of-range or pre-refresh positions yield null instead of throwing.
        return messages != null && position < messages.length ? messages[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks below run in a fixed order. A voice-call flag wins over any "msgType", and
        // "msgType" values win over the plain sent or received split.
        EMMessage emMessage = getItem(position);
        if (emMessage == null) {
            // -1 is ListView's ignore type, so such rows are never recycled.
            return -1;
        }
        EMMessage.Type type = emMessage.getType();
        if (type == EMMessage.Type.TXT) {
            // A text message flagged "is_voice_call" is shown as a call record, not as chat text.
            if (emMessage.getBooleanAttribute(
                    "is_voice_call", false)) {
                return emMessage.direct() == Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE_CALL
                        : MESSAGE_TYPE_SENT_VOICE_CALL;
            }
            // Both branches give the same type, so a group invite looks the same in either
            // direction.
            if ("groupInvite".equals(emMessage.getStringAttribute("msgType", ""))) {
                return emMessage.direct() == Direct.RECEIVE ? MESSAGE_TYPE_RECV_INVITE_CIRCLE
                        : MESSAGE_TYPE_RECV_INVITE_CIRCLE;
            }
            if ("onlyText".equals(emMessage.getStringAttribute("msgType", ""))) {
                return MESSAGE_TYPE_ONLY_TEXT;
            }
            if ("userMatch".equals(emMessage.getStringAttribute("msgType", ""))) {
                return MESSAGE_TYPE_USER_MATCH;
            }
            if ("news".equals(emMessage.getStringAttribute("msgType", ""))) {
                return emMessage.direct() == Direct.RECEIVE ? MESSAGE_TYPE_RECV_SYSTEM_ACT
                        : MESSAGE_TYPE_SENT_SYSTEM_ACT;
            }
            if ("pureTextForRegSuccess".equals(emMessage.getStringAttribute("msgType", ""))) {
                return MESSAGE_TYPE_REG_TEXT;
            }
            // Text with no recognized "msgType" falls back to the ordinary sent or received
            // bubble.
            return emMessage.direct() == Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
        }
        if (type == EMMessage.Type.IMAGE) {
            return emMessage.direct() == Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;

        }
        if (type == EMMessage.Type.VOICE) {
            return emMessage.direct() == Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
        }
        // Any other message type, such as location or file, gets no dedicated view type.
        return -1;// invalid
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest type id above (14). Raising a type id past that requires raising
        // this count.
        return 15;
    }

    /**
     * Picks the layout that matches getItemViewType for the same message. The two must agree,
     * because recycled rows reuse this layout and the holder built from it.
     */
    private View createViewByMessage(EMMessage message) {

        switch (message.getType()) {
            case IMAGE:
                return message.direct() == Direct.RECEIVE ? inflater.inflate(R.layout.row_received_picture, null)
                        : inflater.inflate(R.layout.row_sent_picture, null);
            case VOICE:
                return message.direct() == Direct.RECEIVE ? inflater.inflate(R.layout.row_received_voice, null)
                        : inflater.inflate(R.layout.row_sent_voice, null);
            default:
                // An empty or unknown "msgType" falls through to the ordinary text bubble, the
                // same as in getItemViewType.
                if (!StringUtil.isEmpty(message.getStringAttribute("msgType", ""))) {
                    switch (message.getStringAttribute("msgType", "")) {
                        case "groupInvite":
                            return message.direct() == Direct.RECEIVE ? inflater.inflate(R.layout.row_received_group_invite, null)
                                    : inflater.inflate(R.layout.row_received_group_invite, null);
                        case "userMatch":
                            return message.direct() == Direct.RECEIVE ? inflater.inflate(R.layout.row_received_user_match, null)
                                    : inflater.inflate(R.layout.row_received_user_match, null);
                        case "news":
                            return message.direct() == Direct.RECEIVE ? inflater.inflate(R.layout.row_received_system_act, null)
                                    : inflater.inflate(R.layout.row_send_system_act, null);
                        case "pureTextForRegSuccess":
                            return message.direct() == Direct.RECEIVE ? inflater.inflate(R.layout.row_received_only_text, null)
                                    : inflater.inflate(R.layout.row_received_only_text, null);
                        case "onlyText":
                            return message.direct() == Direct.RECEIVE ? inflater.inflate(R.layout.row_received_only_text, null)
                                    : inflater.inflate(R.layout.row_received_only_text, null);
                        default:

                            return message.direct() == Direct.RECEIVE ? inflater.inflate(R.layout.row_received_message, null)
                                    : inflater.inflate(R.layout.row_sent_message, null);
                    }
                } else {
                    return message.direct() == Direct.RECEIVE ? inflater.inflate(R.layout.row_received_message, null)
                            : inflater.inflate(R.layout.row_sent_message, null);
                }
        }
    }

    /**
     * Uses the same "msgType" order as createViewByMessage so that the view lookups match the
     * inflated layout. Holder fields a layout lacks stay null, and binders check for null before
     * use.
     */
    private void setUpView(final EMMessage message, final ViewHolder holder, View cview) {
        if (message.getType() == EMMessage.Type.TXT) {
            if ("groupInvite".equals(message.getStringAttribute("msgType", ""))) {
                setUpTextGroupView(cview, holder);
            } else if ("news".equals(message.getStringAttribute("msgType", ""))) {
                setUpTextSystemView(cview, holder);
            } else if ("userMatch".equals(message.getStringAttribute("msgType", ""))) {
                setUpTextMatchView(cview, holder);
            } else if ("pureTextForRegSuccess".equals(message.getStringAttribute("msgType", ""))) {
                setUpTextRegView(cview, holder);
            } else if ("onlyText".equals(message.getStringAttribute("msgType", ""))) {
                setUpTextOnlyView(cview, holder);
            } else {
                setUpTextView(cview, holder);
            }
        }
        if (message.getType() == EMMessage.Type.IMAGE) {
            setUpImageView(cview, holder);
        }
        if (message.getType() == EMMessage.Type.VOICE) {
            setUpVoiceView(cview, holder);
        }

    }

    /**
     * The image layout is the only one that sets percentage, which shows upload progress in
     * handleSendMessage.
     */
    private void setUpImageView(View cview, ViewHolder holder) {
        holder.userNameTV = ((TextView) cview.findViewById(R.id.tv_username));
        holder.head_iv = ((AvatarImageView) cview.findViewById(R.id.iv_userhead));
        holder.iv = ((ImageView) cview.findViewById(R.id.iv_image));
        holder.percentage = ((TextView) cview.findViewById(R.id.percentage));
        holder.pb = ((ProgressBar) cview.findViewById(R.id.progressBar));
        holder.staus_iv = ((ImageView) cview.findViewById(R.id.msg_status));
        holder.contentView = cview.findViewById(R.id.contentView);
        holder.time = (TextView) cview.findViewById(R.id.timestamp);
        holder.tv_ack = (TextView) cview.findViewById(R.id.tv_ack);

    }

    /**
     * The group-invite card has no progress or status views, so send-status binding leaves this
     * row alone.
     */
    private void setUpTextGroupView(View cview, ViewHolder holder) {
        holder.userNameTV = ((TextView) cview.findViewById(R.id.tv_username));
        holder.head_iv = ((AvatarImageView) cview.findViewById(R.id.iv_userhead));
        holder.iv = ((ImageView) cview.findViewById(R.id.iv_image));
        holder.title = (TextView) cview.findViewById(R.id.title);
        holder.tv_des = (TextView) cview.findViewById(R.id.tv_des);
        holder.contentView = cview.findViewById(R.id.contentView);
        holder.time = (TextView) cview.findViewById(R.id.timestamp);
    }

    private void setUpTextSystemView(View cview, ViewHolder holder) {
        holder.userNameTV = ((TextView) cview.findViewById(R.id.tv_username));
        holder.head_iv = ((AvatarImageView) cview.findViewById(R.id.iv_userhead));
        holder.iv = ((ImageView) cview.findViewById(R.id.iv_image));
        holder.tv_des = (TextView) cview.findViewById(R.id.tv_des);
        holder.title = (TextView) cview.findViewById(R.id.title);
        holder.ExtTxtType = "news";
        holder.contentView = cview.findViewById(R.id.contentView);
        holder.time = (TextView) cview.findViewById(R.id.timestamp);
    }

    /**
     * The match card has no avatar or content view, so head and click binding skip it through
     * their null checks.
     */
    private void setUpTextMatchView(View cview, ViewHolder holder) {
        holder.title = (TextView) cview.findViewById(R.id.title);
        holder.ratingBar = (StarView) cview.findViewById(R.id.ratingBar);
        holder.tv_des = (TextView) cview.findViewById(R.id.match_rs_str);
        holder.ExtTxtType = "userMatch";
        holder.time = (TextView) cview.findViewById(R.id.timestamp);
        holder.tv_ack = (TextView) cview.findViewById(R.id.tv_ack);

    }

    /**
     * Registration and only-text rows reuse one layout. Only the text view and timestamp are
     * bound.
     */
    private void setUpTextRegView(View cview, ViewHolder holder) {
        holder.tv = (TextView) cview.findViewById(R.id.onlyText);
        holder.time = (TextView) cview.findViewById(R.id.timestamp);
        holder.ExtTxtType = "pureTextForRegSuccess";
    }

    private void setUpTextOnlyView(View cview, ViewHolder holder) {
        holder.tv = (TextView) cview.findViewById(R.id.onlyText);
        holder.time = (TextView) cview.findViewById(R.id.timestamp);
        holder.ExtTxtType = "onlyText";
    }

    /**
     * tv is found as a TopicContentTextView, and handleText relies on that when it calls
     * showLinkedText.
     */
    private void setUpTextView(View cview, ViewHolder holder) {
        holder.userNameTV = ((TextView) cview.findViewById(R.id.tv_username));
        holder.pb = (ProgressBar) cview.findViewById(R.id.progressBar);
        holder.staus_iv = (ImageView) cview.findViewById(R.id.msg_status);
        holder.head_iv = (AvatarImageView) cview.findViewById(R.id.iv_userhead);
        holder.tv = (TopicContentTextView) cview.findViewById(R.id.tv_chatcontent);
        holder.tv_bg = cview.findViewById(R.id.tv_content_bg);
        holder.expressionIV = (ImageView) cview.findViewById(R.id.expressionIV);
        holder.contentView = cview.findViewById(R.id.contentView);
        holder.time = (TextView) cview.findViewById(R.id.timestamp);
        holder.tv_ack = (TextView) cview.findViewById(R.id.tv_ack);
    }

    /**
     * In voice rows, tv holds the clip length and iv holds the play icon or animation.
     */
    private void setUpVoiceView(View cview, ViewHolder holder) {
        holder.userNameTV = ((TextView) cview.findViewById(R.id.tv_username));
        holder.iv = ((ImageView) cview.findViewById(R.id.iv_voice));
        holder.head_iv = (AvatarImageView) cview.findViewById(R.id.iv_userhead);
        holder.tv = (TextView) cview.findViewById(R.id.tv_length);
        holder.pb = (ProgressBar) cview.findViewById(R.id.pb_sending);
        holder.staus_iv = (ImageView) cview.findViewById(R.id.msg_status);
        holder.contentView = cview.findViewById(R.id.contentView);
        holder.iv_read_status = (ImageView) cview.findViewById(R.id.iv_unread_voice);
        holder.time = (TextView) cview.findViewById(R.id.timestamp);
        holder.tv_ack = (TextView) cview.findViewById(R.id.tv_ack);
    }

    /**
     * Runs on every bind. For received one-to-one text that is not yet acked, and is neither a
     * call record nor a group invite, it sends a read ack to the sender for this message id.
     */
    private void setAck(ViewHolder holder, EMMessage message) {
        if (message.direct() == EMMessage.Direct.SEND) {
            if (holder.tv_ack != null) {
                // Both branches hide the ack label, so outgoing rows never show it.
                if (message.isAcked()) {
                    holder.tv_ack.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_ack.setVisibility(View.INVISIBLE);
                }
            }

        } else {
            // Only single chats qualify; group messages are never acked here.
            if (message.getType() == EMMessage.Type.TXT && message.getChatType() == ChatType.Chat
                    && !message.isAcked() && !message.getBooleanAttribute(
                    "is_voice_call", false)

                    ) {
                try {
                    if (!"groupInvite".equals(message.getStringAttribute("msgType", ""))) {
                        EMClient.getInstance()
                                .chatManager()
                                .ackMessageRead(message.getFrom(), message.getMsgId());

                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Rows without an avatar view, such as match cards, skip this step entirely.
     */
    private void setHead(ViewHolder holder, EMMessage message, String nickName, String uheadStr) {
        if (holder.head_iv != null) {
            AvatarInfo info = new AvatarInfo();
            info.setUserId(message.getFrom());
            info.setNickname(nickName);
            info.setAvatarUrl(uheadStr);
            holder.head_iv.setAvatarInfo(info);

            // The avatar info set above sits on the view, and the image itself loads separately
            // from the same URL.
            ImageLoader2.displayThumbnail(context, uheadStr, holder.head_iv);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(final int position, View cview, ViewGroup parent) {

        // 获取message对象
        final EMMessage message = getItem(position);
        // 判断消息方向，是收到的消息再显示用户昵称，用户头像
        String nickName, uheadStr;
        // Received rows take name and avatar from the local contact store when possible. Sent rows
        // always show the logged-in user.
        if (message.direct() == Direct.RECEIVE) {

            ChatUser chatUser = null;

            // In a single chat the sender is always the chat partner. In a group the sender comes
            // from the message's "userId" attribute.
            if (!conversation.isGroup()) {
                chatUser = LocalDataStore.getChatUser(chatId);
            } else {
                String userId = message.getStringAttribute("userId", null);
                if (userId != null) {
                    chatUser = LocalDataStore.getChatUser(userId);
                }
            }

            // With no stored contact, the name and avatar carried in the message attributes are
            // used.
            if (chatUser == null) {
                nickName = message.getStringAttribute("nickname", "");
                uheadStr = message.getStringAttribute("headImageUrlStr", "");
            } else {
                nickName = chatUser.getNickName();
                uheadStr = chatUser.getAvatar();
            }

            // An empty name falls back to the sender's id, so the label is never blank.
            if (nickName == null || nickName.length() == 0) {
                nickName = message.getFrom();
            }
        } else {
            // Both values come from the logged-in account, whatever the conversation type.
            nickName = LoginManager.getNickname();
            uheadStr = LoginManager.getUhead();
        }

        ViewHolder viewHolder;
        // A recycled view already holds a holder built for this view type, so no lookups are
        // repeated.
        if (cview != null) {
            viewHolder = (ViewHolder) cview.getTag();
        } else {
            viewHolder = new ViewHolder();
            cview = createViewByMessage(message);
            cview.setTag(viewHolder);
            // The holder must be filled before any binder below reads its fields.
            setUpView(message, viewHolder, cview);
        }

        // 显示消息发送者的昵称
        setShowNickName(conversation.isGroup(), viewHolder, nickName);

        // This default long-click is set before handleMessage on purpose, so the text, expression
        // and card binders can replace it with their own listeners.
        setContentClick(viewHolder, message);
        setAck(viewHolder, message);
        setHead(viewHolder, message, nickName, uheadStr);
        setTimestamp(viewHolder, message, position);
        handleMessage(viewHolder, message);
        // Runs last, after handleMessage, so the resend tap on the status icon is attached
        // whatever the message type.
        setReSendClick(viewHolder, message);

        return cview;
    }

    /**
     * Sets visibility in both branches so a recycled row never keeps a name from an earlier group
     * row.
     */
    private void setShowNickName(boolean showUserNick, ViewHolder holder, String nickName) {
        TextView username = holder.userNameTV;
        if (username != null) {
            if (showUserNick) {
                username.setVisibility(View.VISIBLE);
                username.setText(nickName);
            } else {
                username.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Image and voice rows get a delete-only menu. Returning false for other types lets the event
     * pass on when no later binder replaces this listener.
     */
    private void setContentClick(ViewHolder holder, final EMMessage message) {
        if (holder.contentView != null) {
            holder.contentView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (message.getType() == Type.VOICE || message.getType() == Type.IMAGE) {
                        showDeleteDialog(message);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Text with any non-empty "msgType" is treated as a card, including values no card handler
     * knows. handleCardMessage then does nothing for such values.
     */
    private void handleMessage(ViewHolder holder, EMMessage message) {
        switch (message.getType()) {
            case IMAGE:
                handleImageMessage(holder, message);
                break;

            case VOICE:
                handleVoiceMessage(holder, message);
                break;

            case TXT:
                if (!StringUtil.isEmpty(message.getStringAttribute("msgType", ""))) {
                    handleCardMessage(holder, message);
                } else {
                    handleTextMessage(holder, message);
                }

                break;
            default:
                break;
        }
    }

    /**
     * The length text is a number followed by a double quote mark, so a 5-unit clip shows 5". A
     * zero length hides the label but keeps its space.
     */
    private void handleVoiceMessage(ViewHolder holder, final EMMessage message) {
        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
        int len = voiceBody.getLength();
        if (len > 0) {
            holder.tv.setText(voiceBody.getLength() + "\"");
            holder.tv.setVisibility(View.VISIBLE);
        } else {
            holder.tv.setVisibility(View.INVISIBLE);
        }
        if (holder.contentView != null) {
            // The listener gets this adapter so it can trigger redraws while the clip plays.
            holder.contentView.setOnClickListener(new VoicePlayClickListener(message,
                    holder.iv,
                    holder.iv_read_status,
                    this,
                    context));
        }
        // VoicePlayClickListener keeps the playing message id and flag in static fields. A row
        // rebound while its clip plays restarts the animation, and every other row shows a still
        // icon.
        if (VoicePlayClickListener.playMsgId != null && VoicePlayClickListener.playMsgId.equals(message.getMsgId())
                && VoicePlayClickListener.isPlaying) {
            if (message.direct() == Direct.RECEIVE) {
                holder.iv.setImageResource(R.drawable.voice_from_icon);
            } else {
                holder.iv.setImageResource(R.drawable.voice_to_icon);
            }
            // The cast relies on the voice_from and voice_to resources being animation drawables.
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.iv.getDrawable();
            voiceAnimation.start();
        } else {
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                holder.iv.setImageResource(R.drawable.chatfrom_voice_playing);
            } else {
                holder.iv.setImageResource(R.drawable.chatto_voice_playing);
            }
        }

        // The unread dot shows only for received clips not yet marked as listened.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            if (message.isListened()) {
                holder.iv_read_status.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_read_status.setVisibility(View.VISIBLE);
            }
        }
        // Voice rows have progress and status views, so they go through the common send-status
        // binding.
        handleSendMessage(holder, message);
    }

    /**
     * Only outgoing rows get a resend tap. The status icon itself is shown only for failed sends,
     * in handleSendMessage.
     */
    private void setReSendClick(ViewHolder holder, final EMMessage message) {
        if (message.direct() == EMMessage.Direct.SEND) {
            if (holder.staus_iv != null) {
                holder.staus_iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        onResendClick(message);
                    }

                });
            }

        }
    }

    /**
     * Skips messages already in CREATE, so repeated taps do not save the same message twice. After
     * saving, a refresh redraws the row with the pending status.
     */
    synchronized final void resendMessage(EMMessage msg) {
        if (msg.status() != EMMessage.Status.CREATE) {
            msg.setStatus(EMMessage.Status.CREATE);
            AppStats.saveMessage(msg);
            refresh();
        }
    }

    /**
     * Resends only after the user confirms in the dialog. Cancel does nothing.
     */
    final void onResendClick(final EMMessage message) {

        ConfirmDialog dialog = new ConfirmDialog(context);

        dialog.setTitle("提示");
        dialog.setMessage("确定重发此消息?");
        dialog.setNegativeButton("取消");
        dialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resendMessage(message);
            }
        });
        dialog.show();

    }

    /**
     * Both listeners consume the event and do nothing. The long-click returns true, so no other
     * long-click handling runs for the avatar.
     */
    private void setHeadClick(EMMessage message, ViewHolder holder, AvatarInfo avatarInfo) {
        holder.head_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        holder.head_iv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    // 设置消息发送时间
    private void setTimestamp(ViewHolder holder, EMMessage message, int position) {
        TextView timestamp = holder.time;
        if (timestamp != null) {
            // A zero or negative send time hides the label instead of showing a meaningless date.
            if (message.getMsgTime() <= 0) {
                timestamp.setVisibility(View.GONE);
            } else if (position == 0) { // 如果是第一行，设置时间
                timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                timestamp.setVisibility(View.VISIBLE);
            } else {
                // 两条消息时间离得如果稍长，显示时间
                EMMessage prevMessage = getItem(position - 1);
                // The previous row exists because position is at least 1 here. Its time decides
                // whether a new label is needed, so a run of close messages shares one timestamp.
                if (DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    timestamp.setVisibility(View.GONE);
                } else {
                    timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    timestamp.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 本地表情消息
     */
    private void handleLocalExpression(ViewHolder holder, final EMMessage message, String localExpressionType) {
        // Swaps the text bubble for the expression image. handleText reverses this on recycled
        // rows.
        holder.tv.setVisibility(View.GONE);
        holder.tv_bg.setVisibility(View.GONE);
        holder.expressionIV.setVisibility(View.VISIBLE);
        String localExpressionName = message.getStringAttribute("localExpressionName", "");
        // Only names containing ".gif" are loaded, as animated GIFs from the app's assets. Other
        // names leave the image view as it is.
        if (localExpressionName != null && localExpressionName.contains(".gif")) {
            try {
                GifDrawable gifDrawable = new GifDrawable(context.getAssets(),
                        EmojiLoader.buildPath(localExpressionType, localExpressionName));
                holder.expressionIV.setImageDrawable(gifDrawable);
            } catch (IOException e) {

            }
        }

        // Replaces the default listener with a delete-only menu, because an expression has no text
        // to copy.
        if (holder.contentView != null) {
            holder.contentView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(message);

                    return true;
                }
            });
        }
    }

    /**
     * Deleting removes the message from the conversation and then refreshes. The row disappears
     * only after the new snapshot is taken.
     */
    final void showDeleteDialog(final EMMessage message) {

        new AlertDialog.Builder(context)
                .setItems(new CharSequence[]{"删除"},
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                final int which) {
                                conversation.removeMessage(message.getMsgId());
                                refresh();
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * The tap index follows the item order: 0 copies the text body to the clipboard and 1 deletes
     * the message. Callers must pass a text message, because the body is cast to
     * EMTextMessageBody.
     */
    final void showCopyAndDeleteDialog(final EMMessage message) {
        new AlertDialog.Builder(context)
                .setItems(new CharSequence[]{"复制", "删除"},
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    ClipboardUtil.copyToClipboard(context, ((EMTextMessageBody) message.getBody())
                                            .getMessage());
                                    ToastUtil.showToast(context, "复制成功");

                                } else {
                                    conversation.removeMessage(message.getMsgId());
                                    refresh();
                                }
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    /**
     * Restores text visibility that handleLocalExpression may have hidden on a recycled row.
     */
    private void handleText(ViewHolder holder, final EMMessage message) {
        holder.tv.setVisibility(View.VISIBLE);
        holder.tv_bg.setVisibility(View.VISIBLE);
        holder.expressionIV.setVisibility(View.GONE);
        String sameTags = message.getStringAttribute("sameTags", "");
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();

        // With "sameTags" set, the shared tags are highlighted through HTML. Otherwise the text is
        // shown as linked text.
        if (!StringUtil.isEmpty(sameTags)) {
            String userMatchData = getUserLikeMsg(txtBody.getMessage(), sameTags);
            holder.tv.setText(Html.fromHtml(userMatchData));
        } else {
            // The displayed text comes from NetworkUtil.getMessageText, not straight from the
            // message body.
            String text = NetworkUtil.getMessageText(message, AppContext.getInstance());
            ((TopicContentTextView) holder.tv).showLinkedText(text);
        }

        if (holder.contentView != null) {
            holder.contentView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showCopyAndDeleteDialog(message);
                    return true;
                }
            });
        }
    }

    /**
     * Rows whose layout lacks a text view are skipped entirely, including send-status binding.
     */
    private void handleTextMessage(ViewHolder holder, final EMMessage message) {
        if (holder.tv != null) {
            String localExpressionType = message.getStringAttribute("localExpressionType", "");
            if (!StringUtil.isEmpty(localExpressionType)) {
                handleLocalExpression(holder, message, localExpressionType);
            } else {
                handleText(holder, message);
            }
            // Runs for both expression and text, so the send progress and failure icon stay
            // correct either way.
            handleSendMessage(holder, message);
        }
    }

    /**
     * The group and invite text are captured when the row is bound. A tap opens the invite screen
     * with those values, and the sender id is taken from chatId.
     */
    private void setGroupMessageClick(ViewHolder holder, final Group group, final String inviteContent,
                                      final EMMessage message) {
        if (holder.contentView != null) {
            holder.contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra key "initeContent" is spelled as the receiving activity reads it,
                    // so it must not be changed on one side only.
                    Intent intent = new Intent(context, AcceptGroupInviteActivity.class);
                    intent.putExtra("group", group);
                    intent.putExtra("senderUserId", chatId);
                    intent.putExtra("initeContent", inviteContent);
                    context.startActivity(intent);
                }
            });

            holder.contentView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(message);

                    return true;
                }
            });
        }
    }

    /**
     * Builds a Group from string attributes. Any missing or non-numeric field throws, the catch
     * below absorbs it, and binding stops at that point.
     */
    private void handlerGroupMessage(ViewHolder holder, final EMMessage message) {
        try {
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            holder.tv_des.setText(txtBody.getMessage());
            holder.title.setText("圈子邀请");
            final Group group = new Group();
            // "groupId", "groupTopicNum" and "groupMemberNum" arrive as strings and are parsed to
            // ints.
            group.setGroupId(Integer.parseInt(message.getStringAttribute("groupId")));
            group.setGroupHead(message.getStringAttribute("groupLogo"));
            group.setGroupName(message.getStringAttribute("groupName"));
            group.setGroupTopicNum(Integer.parseInt(message.getStringAttribute("groupTopicNum")));
            group.setGroupMembersNum(Integer.parseInt(message.getStringAttribute("groupMemberNum")));
            group.setGroupDesc(message.getStringAttribute("groupDesc"));
            final String inviteContent = message.getStringAttribute("inviteContent", "");
            // The logo loads into iv, which in this layout is the card's image.
            ImageLoader2.displayUrl(context, group.getGroupHead(), holder.iv);

            setGroupMessageClick(holder, group, inviteContent, message);
        } catch (Exception e) {

        }
    }

    /**
     * The title and the visibility of the description both depend on "isImprove". An improved
     * match hides the description.
     */
    private void handleMatchMessage(ViewHolder holder, final EMMessage message) {
        if (message.getBooleanAttribute("isImprove", false)) {
            holder.title.setText("恭喜，你们的匹配指数上升为:");
        } else {
            holder.title.setText(message.getStringAttribute("nickname", "") + "刚刚和你进行了DNA匹配");
        }
        // "userMatchLevel" is parsed as a float and defaults to 2. A non-numeric value throws and
        // is caught in handleCardMessage.
        holder.setRating(context, Float.valueOf(message.getStringAttribute("userMatchLevel", "2")));
        if (message.getBooleanAttribute("isImprove", false)) {
            holder.tv_des.setVisibility(View.GONE);
        } else {
            holder.tv_des.setVisibility(View.VISIBLE);
        }
    }

    /**
     * News cards fill title, body and image from attributes. A tap opens "newsLinkUrl" in the
     * in-app web view.
     */
    private void handleSysMessage(ViewHolder holder, final EMMessage message) {
        holder.tv_des.setText(message.getStringAttribute("newsContent", ""));
        holder.title.setText(message.getStringAttribute("newsTitle", ""));
        ImageLoader2.displayUrl(context, message.getStringAttribute("newsImageUrl", ""), holder.iv);

        if (holder.contentView != null) {
            holder.contentView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), XGSWebViewActivity.class);
                    intent.putExtra("url", message.getStringAttribute("newsLinkUrl", ""));
                    context.startActivity(intent);
                }
            });
            holder.contentView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(message);

                    return true;
                }
            });
        }
    }

    /**
     * Colors every occurrence of the sender's nickname in the body text.
     */
    private void handleRegMessage(ViewHolder holder, final EMMessage message) {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        String name = message.getStringAttribute("nickname", "");
        SpannableString spannableString = new SpannableString(txtBody.getMessage());
        // 昵称按字面匹配，不作为正则表达式
        Pattern pattern = Pattern.compile(Pattern.quote(name));
        Matcher matcher = pattern.matcher(txtBody.getMessage());
        // Match offsets index the same string that the SpannableString wraps, so each span covers
        // exactly one occurrence of the name.
        while (matcher.find()) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3162a1")), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tv.setText(spannableString);
    }

    /**
     * Shows the body as it is, with no links and no long-click menu of its own.
     */
    private void handleOnlyTextMessage(ViewHolder holder, final EMMessage message) {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        holder.tv.setText(txtBody.getMessage());
    }

    /**
     * One catch covers all card handlers, so a malformed attribute in one card cannot abort
     * getView.
     */
    private void handleCardMessage(ViewHolder holder, final EMMessage message) {
        try {
            switch (message.getStringAttribute("msgType", "")) {
                case "groupInvite":
                    handlerGroupMessage(holder, message);
                    break;
                case "userMatch":
                    handleMatchMessage(holder, message);
                    break;
                case "news":
                    handleSysMessage(holder, message);
                    break;
                case "pureTextForRegSuccess":
                    handleRegMessage(holder, message);
                    break;
                case "onlyText":
                    handleOnlyTextMessage(holder, message);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Size comes from the image body. Only when both width and height are 0 does it fall back to
     * the "imageWidth" and "imageHeight" attributes.
     */
    private void handleImageMessage(ViewHolder holder, final EMMessage message) {
        EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();

        int width = imgBody.getWidth();
        int height = imgBody.getHeight();

        if (width == 0 && height == 0) {
            width = message.getIntAttribute("imageWidth", 0);
            height = message.getIntAttribute("imageHeight", 0);
        }

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Scales to fit. At density 2.0 (caps 200 by 360), an 800x600 image becomes 200x150 and a
        // 100x1000 image becomes 36x360.
        if (width != 0 && height != 0) {
            // Width is checked first. When it is too wide, only width is rescaled, and any
            // remaining excess height is cut by the clamp below.
            if (width > maxLength) {
                height = height * maxLength / width;
                width = maxLength;
            } else if (height > maxHeight) {
                width = width * maxHeight / height;
                height = maxHeight;
            }
            // Final clamp. For example, 300x2000 becomes 200x1333 above and then ends as 200x360.
            lp.width = width > maxLength ? maxLength : width;
            lp.height = height > maxHeight ? maxHeight : height;
        } else {
            // With no size known, a square of the width cap is reserved.
            lp.width = maxLength;
            lp.height = maxLength;
        }
        holder.iv.setLayoutParams(lp);

        // Received images still downloading show a placeholder. All others are resolved to local
        // or remote paths.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            if (message.status() == EMMessage.Status.INPROGRESS) {
                holder.iv.setImageResource(R.drawable.bitmap_occupy_rect);
            } else {
                String remoteUrl = imgBody.getRemoteUrl();
                String localUrl = BitmapUtil.getImagePath(remoteUrl);
                String lowerThumbUrl = BitmapUtil.getThumbnailPath(imgBody.getThumbnailUrl());
                showImageView(lowerThumbUrl, localUrl, remoteUrl, holder, message, lp.width, lp.height);
            }
        } else {
            String localUrl = imgBody.getLocalUrl();
            String lowerThumbUrl = BitmapUtil.getThumbnailPath(localUrl);
            String remoteUrl = imgBody.getRemoteUrl();
            showImageView(lowerThumbUrl, localUrl, remoteUrl, holder, message, lp.width, lp.height);
        }

        handleSendMessage(holder, message);
    }

    /**
     * Prefers the full local file, then the thumbnail file, then the remote URL. If all are null,
     * nothing loads into the view.
     */
    private void showImageView(String thumbPath, String localFullSizePath, String remoteDflyUrl, ViewHolder holder,
                               EMMessage message, int width, int height) {
        String localPath = null;
        if (localFullSizePath != null && new File(localFullSizePath).exists()) {
            localPath = localFullSizePath;
        } else if (thumbPath != null && new File(thumbPath).exists()) {
            localPath = thumbPath;
        } else if (remoteDflyUrl != null) {
            localPath = remoteDflyUrl;
        }

        if (localPath != null) {
            ImageLoader2.displayImageSized(context, localPath, holder.iv, width, height);
        }

        if (holder.contentView != null) {
            holder.contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onImageClick(message);
                }
            });
        }
    }

    /**
     * A tap on a received one-to-one image also sends the read ack. The viewer then opens on this
     * image's place among all image messages.
     */
    final void onImageClick(EMMessage message) {
        if (message != null && message.direct() == Direct.RECEIVE && !message.isAcked()
                && message.getChatType() == ChatType.Chat) {
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        List<Photo> list = getAllPhoto();

        if (list != null && list.size() > 0) {

            // This index lines up with the photo list because getAllPhoto is built from
            // getAllImageMessage, in the same order.
            int pos = getAllImageMessage().indexOf(message);

            AppUtil.viewPhotos(context, pos, list, false);
        }

    }

    /**
     * Keeps conversation order, and it is the order the photo viewer pages through.
     */
    private List<EMMessage> getAllImageMessage() {
        List<EMMessage> list = new ArrayList<>();
        for (EMMessage emMessage : messages) {
            if (emMessage.getType() == EMMessage.Type.IMAGE) {
                list.add(emMessage);
            }
        }
        return list;
    }

    /**
     * Paths are taken the same way as in handleImageMessage. Received photos use the remote URL
     * and derived paths, and sent photos use the local file.
     */
    private List<Photo> getAllPhoto() {
        List<Photo> list = new ArrayList<>();

        for (EMMessage emMessage : getAllImageMessage()) {
            if (emMessage.getType() == EMMessage.Type.IMAGE) {
                Photo photo = new Photo();
                EMImageMessageBody imgBody = (EMImageMessageBody) emMessage.getBody();
                String localPath;
                String serverPath;
                String thumbPath;
                if (emMessage.direct() == EMMessage.Direct.RECEIVE) {
                    serverPath = imgBody.getRemoteUrl();
                    localPath = BitmapUtil.getImagePath(serverPath);
                    thumbPath = BitmapUtil.getThumbnailPath(imgBody.getThumbnailUrl());

                } else {
                    localPath = imgBody.getLocalUrl();
                    thumbPath = BitmapUtil.getThumbnailPath(localPath);
                    serverPath = imgBody.getRemoteUrl();
                }

                photo.localPath = localPath;
                photo.serverPath = serverPath;
                photo.thumbPath = thumbPath;
                photo.type = 1;

                list.add(photo);
            }
        }
        return list;
    }

    /**
     * Attaches a status callback to an outgoing message on each bind. Every callback method only
     * posts to the Handler, so view updates happen on the Handler's thread.
     */
    private void setMessageSendCallback(final ViewHolder holder, final EMMessage message) {
            emCallBack = new EMCallBack() {
                @Override
                public void onSuccess() {
                    updateSendedView(message);
                }

                @Override
                public void onError(int code, String error) {
                    updateSendedView(message);
                    Log.e("sendMsg", error + "状态码" + code);
                    // Error 603 and error 705 both mark the recipient group as invalid in
                    // AppStats, each with its own toast: not a member, or group dissolved.
                    if (code == 603) {
                        AppStats.setGroupInvalid(message.getTo(), true);
                        toast("你不在该群组内");
                    }
                    if (code == 705) {
                        AppStats.setGroupInvalid(message.getTo(), true);
                        toast("群组已解散");
                    }
                }

                @Override
                public void onProgress(int progress, String status) {
                    // Only image sends report progress, which updates the percentage label on
                    // redraw.
                    if (message.getType() == Type.IMAGE) {
                        handlerDataChange();
                    }
                }
            };

        // The SDK keeps the latest callback set on the message, so rebinding a row replaces the
        // earlier one.
        message.setMessageStatusCallback(emCallBack);
    }

    /**
     * Posts the text to the Handler, so it can be called from any thread.
     */
    final void toast(String text) {
        Message msg = handler.obtainMessage();
        msg.what = HANDLER_SHOW_TOAST;
        msg.obj = text;
        handler.sendMessage(msg);
    }

    /**
     * Runs for both directions. The callback is attached only to sent messages, but status
     * visibility is set for every row that has these views.
     */
    protected void handleSendMessage(final ViewHolder holder, final EMMessage message) {
        if (message.direct() == EMMessage.Direct.SEND) {
            setMessageSendCallback(holder, message);
        }
        // SUCCESS hides all indicators. FAIL shows only the tappable status icon. INPROGRESS and
        // other states show progress and check for a stale send.
        switch (message.status()) {
            case SUCCESS:
                if (holder.pb != null) {
                    holder.pb.setVisibility(View.GONE);
                }
                if (holder.percentage != null) {
                    holder.percentage.setVisibility(View.GONE);
                }
                if (holder.staus_iv != null) {
                    holder.staus_iv.setVisibility(View.GONE);
                }
                break;
            // The visible status icon is the resend target attached in setReSendClick.
            case FAIL:
                if (holder.pb != null) {
                    holder.pb.setVisibility(View.GONE);
                }
                if (holder.percentage != null) {
                    holder.percentage.setVisibility(View.GONE);
                }
                if (holder.staus_iv != null) {
                    holder.staus_iv.setVisibility(View.VISIBLE);
                }
                break;
            // Uses the message's own progress value, so the label reads, for example, 40%.
            case INPROGRESS:
                if (holder.staus_iv != null) {
                    holder.staus_iv.setVisibility(View.GONE);
                }
                if (holder.pb != null) {
                    holder.pb.setVisibility(View.VISIBLE);
                }

                if (holder.percentage != null) {
                    holder.percentage.setVisibility(View.VISIBLE);
                    holder.percentage.setText(message.progress() + "%");
                }
                // A send stuck in progress too long is switched to FAIL here, so the resend icon
                // can appear.
                checkSendMessageHasFail(message);
                break;
            default:
                if (holder.pb != null) {
                    holder.pb.setVisibility(View.VISIBLE);
                }
                if (holder.percentage != null) {
                    holder.percentage.setVisibility(View.VISIBLE);
                    holder.percentage.setText(message.progress() + "%");
                }
                if (holder.staus_iv != null) {
                    holder.staus_iv.setVisibility(View.GONE);
                }
                checkSendMessageHasFail(message);
                break;
        }
    }

    /**
     * Marks a pending send failed once it is older than 10 minutes (600000 ms). With a send time
     * of 1000000 and now at 1700000, the difference is 700000, so the status becomes FAIL.
     */
    private void checkSendMessageHasFail(EMMessage message) {
        Long time = message.getMsgTime();
        // A zero send time gives no age to measure, so the status is left alone.
        if (time == 0) {
            return;
        }

        long current = System.currentTimeMillis();
        if ((current - time) > 10 * 60 * 1000) {
            // 发送超过十分钟，置为发送失败
            message.setStatus(Status.FAIL);
            notifyDataSetChanged();
        }
    }

    final void handlerDataChange() {
        Message msg = handler.obtainMessage();
        msg.what = HANDLER_NOTIFY_DATACHANGE;
        handler.sendMessage(msg);
    }

    /**
     * Both success and error go through here. A toast appears only when the final status is FAIL,
     * and a redraw follows in every case.
     */
    final void updateSendedView(EMMessage message) {
        if (message.status() == EMMessage.Status.FAIL) {
            toast(AppContext.getInstance().getString(R.string.send_fail)
                    + AppContext.getInstance().getString(R.string.connect_failuer_toast));
        }

        handlerDataChange();
    }

    /**
     * Handler() with no arguments binds to the looper of the thread that builds the adapter. All
     * queued refresh, scroll, redraw and toast work runs there, in posting order.
     */
    Handler handler = new Handler() {
        // Replaces the row array with a fresh copy of the conversation and marks every message
        // read. Deletions and new messages show only after this runs.
        private void refreshList() {
            // update data by new
            messages = (EMMessage[]) conversation.getAllMessages().toArray(new EMMessage[0]);
            conversation.markAllMessagesAsRead();
            notifyDataSetChanged();
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList();
                    break;
                case HANDLER_NOTIFY_DATACHANGE:
                    notifyDataSetChanged();
                    break;
                case HANDLER_MESSAGE_SELECT_LAST:
                    // An empty list is skipped. Otherwise the largest int position is passed so
                    // the list moves to its last row.
                    if (messages.length > 0) {
                        listView.setSelection(Integer.MAX_VALUE);
                    }
                    break;
                case HANDLER_MESSAGE_SEEK_TO:
                    int position = message.arg1;
                    // The target row is placed 200 pixels below the top of the list.
                    listView.setSelectionFromTop(position, 200);
                    break;
                // Uses the ToastUtil overload without a Context, so it does not depend on the
                // adapter's context field.
                case HANDLER_SHOW_TOAST:
                    String text = (String) message.obj;
                    ToastUtil.showToast(text);

                default:
                    break;
            }
        }
    };

    /**
     * Both strings are HTML-encoded before matching, so text such as "a<b" cannot turn into markup
     * for Html.fromHtml. The tag also matches its encoded form in the text, for example "R&B" as
     * "R&amp;B".
     */
    private String getUserLikeMsg(String text, String like) {
        if (StringUtil.isEmpty(like)) {
            return text;
        } else {
            // Every occurrence is wrapped in a font tag. With text "we like tea" and tag "tea",
            // only "tea" is colored.
            String encodedText = TextUtils.htmlEncode(text);
            String encodedLike = TextUtils.htmlEncode(like);
            return encodedText.replace(encodedLike, "<font color='#2e60a3'>" + encodedLike + "</font>");
        }

    }

    /**
     * Stops voice playback state and drops every reference the adapter holds. The adapter must not
     * be bound or refreshed afterwards.
     */
    public void destory() {
        VoicePlayClickListener.destory();
        listView = null;
        inflater = null;
        emCallBack = null;
        context = null;
        conversation = null;
        messages = null;
    }

    /**
     * Caches one row's child views. Which fields are set depends on the layout chosen in
     * setUpView, and the rest stay null.
     */
    public static class ViewHolder {
        ImageView iv;
        TextView tv;
        ProgressBar pb;
        ImageView staus_iv;
        AvatarImageView head_iv;
        TextView userNameTV;

        TextView title;
        TextView tv_des;
        String ExtTxtType;
        TextView percentage;
        View tv_bg;
        ImageView expressionIV;
        TextView time;
        TextView tv_ack;
        ImageView iv_read_status;
        View contentView;
        StarView ratingBar;

        /**
         * Star size (20dp) and gap (2dp) are converted to pixels before the rating is applied.
         * Rows without a rating bar ignore the call.
         */
        public void setRating(Context context, float rating) {
            int starWidth = DensityUtil.dpToPx(context, 20.0F);
            int spaceWidth = DensityUtil.dpToPx(context, 2.0F);

            if (ratingBar != null) {
                ratingBar.setStarWidth(starWidth);
                ratingBar.setRating(rating);
                ratingBar.setSpace(spaceWidth);
                ratingBar.refreshStars();
            }

        }
    }

}
