/*
 * Connects the Hyphenate chat SDK to the app through a lazily created singleton. init hands the
 * context to ImModule and installs the notification and resume-intent callbacks. It also builds an
 * HXModel for the sound and vibrate settings, then registers connection, contact, message and
 * group listeners. Each listener has its own flag, so registering again adds nothing twice;
 * resetListeners removes them all and clears the flags so the next registration starts fresh.
 * login2 and logout2 drive the SDK session with callbacks that ignore the result. Incoming
 * messages cache the sender's nickname and avatar, and friend invitations raise a status-bar
 * notification.
 */
package com.solbedor.xgs.presentation.module.im.newim.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.db.entity.ChatUser;
import com.solbedor.xgs.domain.event.EventSender;
import com.solbedor.xgs.domain.manager.AppStats;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.presentation.module.im.newim.core.ImModule;
import com.solbedor.xgs.presentation.module.im.newim.notifier.ChatNotifier;
import com.solbedor.xgs.presentation.ui.friend.FriendAgreeActivity;
import com.solbedor.xgs.util.AppUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class HXImManager {

    /**
     * Synchronized so two threads cannot both see a null instance and create separate managers;
     * every later call returns the same object.
     */
    public static synchronized HXImManager getInstance() {
        if (instance == null)
            instance = new HXImManager();

        return instance;
    }

    /**
     * 是否调试模式
     */
    public static boolean isDebugMode() {
        return false;
    }

    /**
     * 登出
     */
    public void logout2() {

        // Listeners are detached before the SDK logout so no further connection, contact, group or
        // message events reach this manager; the empty callback ignores the logout outcome.
        resetListeners();
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * 登陆到环信
     */
    public void login2() {
        if (!isLoggedIn()) {
            String user = LoginManager.getUserId();
            // The SDK password is derived from the user id alone, hashed twice with AppUtil.md5,
            // so logging in needs no stored password.
            String pwd = AppUtil.md5(AppUtil.md5(user));
            // A login is attempted only for a non-empty user id and only when isLoggedIn reports
            // no existing session; the empty callback reports neither success nor failure.
            if (user != null && user.length() > 0) {
                EMClient.getInstance().login(user, pwd, new EMCallBack() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int code, String error) {

                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
            }
        }
    }

    public boolean isLoggedIn() {
        // Delegates to the SDK; login2 uses it to avoid logging in again over a session the SDK
        // already reports.
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void init(Context ctx) {
        // Everything below runs only when ImModule accepts the context; otherwise context,
        // imModule and hxModel stay null, and methods that use them, such as getChatNotifier or
        // showFriendRequestNotification, cannot work.
        if (ImModule.getInstance().init(ctx)) {
            context = ctx;
            //debug mode, you'd better set it to false, if you want release your App officially.
            if (isDebugMode()) {
                EMClient.getInstance().setDebugMode(true);
            }
            {
                // imModule must be assigned before registerCallbacks, which calls setCallback on
                // it; hxModel is read only later, inside the notifier callbacks, so creating it
                // afterwards is enough.
                imModule = ImModule.getInstance();
                registerCallbacks();
                hxModel = new HXModel(context);
                registerListeners();
            }
        }

    }

    /**
     * init registers listeners without setting initialized, so the first call here runs
     * registerListeners again; the per-listener flags make that a no-op unless resetListeners ran
     * in between.
     */
    public synchronized void ensureInitialized() {
        if (!initialized) {
            registerListeners();
            initialized = true;
        }
    }

    HXModel hxModel = null;
    private static HXImManager instance = null;
    Context context = null;

    public EMMessageListener messageListener;

    /**
     * Each register method checks its own flag, so this can be called repeatedly and only the
     * listeners missing since the last reset are created and added.
     */
    protected void registerListeners() {
        registerConnectionListener();
        registerContactListener();
        registerMessageListener();
        registerGroupListener();
    }

    private EMContactListener contactListener;
    private EMGroupChangeListener groupChangeListener;


    private boolean initialized = false;
    private boolean contactRegistered = false;
    private boolean messageRegistered = false;
    private boolean groupRegistered = false;
    private boolean connectionRegistered = false;

    /**
     * 消除注册后再消除所有
     */
    synchronized void resetListeners() {
        initialized = false;
        contactRegistered = false;
        groupRegistered = false;
        connectionRegistered = false;
        messageRegistered = false;

        if (connectionListener != null) {
            EMClient.getInstance().removeConnectionListener(connectionListener);
            connectionListener = null;
        }

        if (groupChangeListener != null) {
            AppStats.removeGroupChangeListener(groupChangeListener);
            groupChangeListener = null;
        }

        if (contactListener != null) {
            EMClient.getInstance().contactManager().removeContactListener(contactListener);
            contactListener = null;
        }

        if (messageListener != null) {
            AppStats.removeMessageListener(messageListener);
            messageListener = null;
        }
    }

    private void registerGroupListener() {


        if (!groupRegistered) {

            // Every group callback is empty; the listener is still added through AppStats so
            // resetListeners has a matching one to remove.
            groupChangeListener = new EMGroupChangeListener() {

                @Override
                public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {

                }


                @Override
                public void onJoinGroupRequestReceived(String groupId, String applyer, String reason) {
                    // 用户申请加入群聊

                }

                @Override
                public void onGroupDestroyed(String groupId, String groupName) {
                    // 群被解散


                }

                @Override
                public void onInvitationAccepted(String groupId, String inviter, String reason) {
                    // 用户接收了群邀请
                }

                @Override
                public void onInvitationDeclined(String groupId, String invitee, String reason) {
                    // 用户拒绝了群邀请

                }

                @Override
                public void onMuteListAdded(String groupId, List<String> mutes, long muteExpire) {

                }

                @Override
                public void onMuteListRemoved(String groupId, final List<String> mutes) {

                }

                @Override
                public void onAdminAdded(String groupId, String administrator) {

                }

                @Override
                public void onAdminRemoved(String groupId, String administrator) {

                }

                @Override
                public void onOwnerChanged(String groupId, String oldOwner, String newOwner) {

                }

                @Override
                public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {

                }

                @Override
                public void onApplicationAccept(String groupId, String groupName, String accepter) {

                }

                @Override
                public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {

                }
            };

            AppStats.addGroupChangeListener(groupChangeListener);

            groupRegistered = true;
        }
    }

    protected void registerMessageListener() {


        if (!messageRegistered) {

            // Only onMessageReceived does anything; the other message callbacks are empty.
            messageListener = new EMMessageListener() {
                @Override
                public void onMessageReceived(List<EMMessage> messages) {
                    // Each message is saved separately, and saveUserFromMessage swallows its own
                    // exceptions, so one bad message does not stop the rest of the batch.
                    for (EMMessage message : messages) {
                        saveUserFromMessage(message);
                    }
                }

                @Override
                public void onCmdMessageReceived(List<EMMessage> messages) {
                }

                @Override
                public void onMessageReadAckReceived(List<EMMessage> messages) {
                }

                @Override
                public void onMessageDeliveryAckReceived(List<EMMessage> message) {
                }

                @Override
                public void onMessageChanged(EMMessage message, Object change) {
                }
            };

            // Added through AppStats rather than directly on EMClient; resetListeners removes it
            // through AppStats as well.
            AppStats.addMessageListener(messageListener);

            messageRegistered = true;
        }
    }

    /**
     * 显示好友请求的通知栏
     */
    final void showFriendRequestNotification() {

        EventSender.postEvent39();


        // Uses the context stored by init, so a successful init must come first.
        final Context appContext = context;

        NotificationManager mgr = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(appContext, FriendAgreeActivity.class);
        // Tapping the notification opens FriendAgreeActivity; request code 0 and flags 0 make
        // every call build an equivalent PendingIntent.
        PendingIntent pending = PendingIntent.getActivity(appContext, 0, intent,
                0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                appContext).setSmallIcon(R.drawable.notification_icon)
                .setContentTitle("好友请求")
                .setContentText("您有未处理的好友请求").setTicker("您有新的好友请求")
                .setContentIntent(pending);

        builder.setLargeIcon(BitmapFactory.decodeResource(AppContext.getInstance().getResources(), R.drawable.xgs_logo));
        Notification notification = builder.build();
        // Assigning rather than OR-ing replaces any flags the builder set, leaving only
        // auto-cancel, so the notification clears once tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The fixed id 1 makes each new friend request replace the previous notification instead
        // of adding another one.
        mgr.notify(1, notification);

        // Alerts the user through the ChatNotifier taken from ImModule, passing null where a
        // message would go.
        getChatNotifier().vibrateAndPlayTone(null);
    }

    private EMConnectionListener connectionListener;

    private void registerContactListener() {
        if (!contactRegistered) {
            contactListener = new EMContactListener() {

                @Override
                public void onContactAgreed(String username) {

                    //好友请求被同意


                }

                @Override
                public void onContactAdded(String username) {

                }

                @Override
                public void onContactDeleted(String username) {

                    //好友通知：删除好友
                }

                // Only an invitation has an effect, raising the friend-request notification; the
                // other contact callbacks are empty.
                @Override
                public void onContactInvited(String username, String reason) {
                    //好友请求

                    showFriendRequestNotification();


                }

                @Override
                public void onContactRefused(String username) {
                    //好友被拒绝

                }

            };

            // Set as the contact listener on the SDK's contact manager; resetListeners removes it
            // from that same manager.
            EMClient.getInstance().contactManager().setContactListener(contactListener);

            contactRegistered = true;
        }
    }

    private void registerConnectionListener() {
        if (!connectionRegistered) {
            // Both connection callbacks are empty; the listener is still added and removed in step
            // with the others.
            connectionListener = new EMConnectionListener() {

                @Override
                public void onConnected() {
                }

                @Override
                public void onDisconnected(final int error) {
                }
            };

            EMClient.getInstance().addConnectionListener(connectionListener);

            connectionRegistered = true;
        }


    }

    private ImModule imModule;

    public ChatNotifier getChatNotifier() {
        // Fails if init never succeeded, since imModule is assigned only there.
        return imModule.getNotifier();
    }

    /**
     * 从消息里面保存用户昵称
     */
    private void saveUserFromMessage(EMMessage message) {
        try {
            ChatUser userEntity = new ChatUser();
            // A missing nickname or avatar attribute becomes an empty string, and the sender id
            // from getFrom keys the saved ChatUser.
            userEntity.setNickName(message.getStringAttribute("nickname", ""));
            userEntity.setAvatar(message.getStringAttribute("headImageUrlStr", ""));
            userEntity.setUserId(message.getFrom());
            LocalDataStore.saveChatUser(userEntity);
        } catch (Exception e) {

        }


    }

    protected void registerCallbacks() {

        // The callback answers ImModule's questions about foreground state and about which screen
        // a pushed message should resume.
        imModule.setCallback(new ImModule.Callback() {


            @Override
            public void onReceiveData() {
                EventSender.postEvent37();
            }


            @Override
            public boolean isAppFront() {
                return AppContext.getInstance().isAppFront();
            }

            @Override
            public Intent getResumeMessageIntent(TMessageModel messageModel) {
                if (messageModel.getDataId() != null)
                    EventSender.postEvent41();

                LoginManager loginManager = LoginManager.getInstance();
                // While a login request is pending but not yet processing, no resume screen is
                // chosen and null is returned.
                if (loginManager.getProcessRequest() && !loginManager.getProcessing()) {
                    return null;
                }


                // Starts at 1 and stays 1 when the content type is missing or not numeric; for
                // example, "abc" makes parseInt throw and cType remains 1.
                int cType = 1;

                try {
                    cType = Integer.parseInt(messageModel.getContentType());

                } catch (Exception e) {
                }


                Intent intent = new Intent();
                // Comment messages open the chat screen with the sender id. Worker and employer
                // order messages open the matching order detail on its accept tab, with the data
                // id as the order id. Any other type returns null.
                switch (cType) {

                    case ContentType.TYPE_COMMENT:


                        intent = TStartManager.entryMessageActivity(NodeViewType.VIEW_TYPE_CHAT);
                        intent.putExtra(Constant.EXTRA_USER_ID, messageModel.getFromId());
                        break;
                    case ContentType.TYPE_ORDER_WORKER:

                        EventSender.postEvent43();

                        intent = new Intent(context, WorkerOrderDetailActivity.class);
                        intent.putExtra(Constant.EXTRA_ORDER_ID, messageModel.getDataId());
                        intent.putExtra(Constant.EXTRA_ORDER_TAB_ID, WorkerOrderViewType.TAB_ACCEPT);
                        break;
                    case ContentType.TYPE_ORDER_EMPLOYER:


                        EventSender.postEvent44();

                        intent = new Intent(context, EmployerOrderDetailActivity.class);
                        intent.putExtra(Constant.EXTRA_ORDER_ID, messageModel.getDataId());
                        intent.putExtra(Constant.EXTRA_ORDER_TAB_ID, EmployerOrderViewType.TAB_ACCEPT);
                        break;

                    default:
                        intent = null;
                        break;
                }
                return intent;
            }
        });

        // Supplies the texts, click target and sound and vibrate switches that the notifier uses
        // for incoming messages.
        imModule.getNotifier().setNotificationInfoProvider(new ChatNotifier.NotificationInfoProvider() {
            @Override
            public String getAppName() {
                return context.getResources().getString(R.string.app_name);
            }

            @Override
            public String getDisplayedText(ConversationModel conversationModel, EMMessage message) {
                // 设置状态栏的消息提示，可以根据message的类型做相应提示
                String ticker = conversationModel.getAlias() + ":";
                // The ticker is the conversation alias and a colon, followed by a placeholder for
                // location, image or voice messages, or by the body's toString otherwise; an image
                // from alias Tom gives "Tom:[图片]".
                switch (message.getType()) {
                    case LOCATION:
                        ticker += "[位置]";
                        break;
                    case IMAGE:
                        ticker += "[图片]";
                        break;
                    case VOICE:
                        ticker += "[语音]";
                        break;
                    default:
                        ticker += message.getBody().toString();
                        break;
                }
                return ticker;
            }


            @Override
            public String getDataText() {

                Double count = LocalDataStore.readCount();
                // A stored count of zero or less means no income text is shown.
                if (count <= 0) {
                    return null;
                } else {

                    String tCount = "--";
                    NumberFormat formatter = new DecimalFormat("0.00");
                    // Formatted with two decimals, so a count of 12.5 yields "收入共计：12.50元".
                    tCount = formatter.format(count);
                    return "收入共计：" + tCount + "元";
                }
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                // 设置点击通知栏跳转事件

                int cType = 1;
                try {
                    // The content type comes from the message attribute, which defaults to "1"
                    // when absent; a non-numeric value also leaves cType at 1.
                    cType = Integer.parseInt(message.getStringAttribute(ImModule.ATTR_CONTENT_TYPE, "1"));

                } catch (Exception e) {
                }


                Intent intent = new Intent();
                // Same routing as getResumeMessageIntent, but the sender and order id come from
                // the message itself, with an empty order id when the data attribute is missing.
                switch (cType) {

                    case ContentType.TYPE_COMMENT:


                        intent = TStartManager.entryMessageActivity(NodeViewType.VIEW_TYPE_CHAT);
                        intent.putExtra(Constant.EXTRA_USER_ID, message.getFrom());
                        break;
                    case ContentType.TYPE_ORDER_WORKER:

                        EventSender.postEvent43();

                        intent = new Intent(context, WorkerOrderDetailActivity.class);
                        intent.putExtra(Constant.EXTRA_ORDER_ID, message.getStringAttribute(ImModule.ATTR_DATA_ID, ""));
                        intent.putExtra(Constant.EXTRA_ORDER_TAB_ID, WorkerOrderViewType.TAB_ACCEPT);
                        break;
                    case ContentType.TYPE_ORDER_EMPLOYER:

                        EventSender.postEvent44();

                        intent = new Intent(context, EmployerOrderDetailActivity.class);
                        intent.putExtra(Constant.EXTRA_ORDER_ID, message.getStringAttribute(ImModule.ATTR_DATA_ID, ""));
                        intent.putExtra(Constant.EXTRA_ORDER_TAB_ID, EmployerOrderViewType.TAB_ACCEPT);
                        break;

                    default:
                        intent = null;
                        break;
                }

                return intent;
            }


            @Override
            public boolean isVibrateEnabled() {
                // Sound and vibrate follow the settings that HXModel reads at each call, so a
                // changed setting applies to the next notification.
                return hxModel.isVibrateEnabled();
            }

            @Override
            public boolean isSoundEnabled() {
                return hxModel.isSoundEnabled();
            }


        });
    }

}
