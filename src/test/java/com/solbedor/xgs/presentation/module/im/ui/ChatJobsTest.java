/*
 * Drives the signed-in user's chat screens end to end under Robolectric, checking what the user
 * sees after each step. main() signs in and waits for the IM client to report user 1001, and every
 * test starts from it. Incoming traffic is faked by building receive messages with from() and
 * handing them to the chat manager's deliverMessages. Screens are followed through
 * AppRobot.nextStarted via started(), and rows are located by their text with find(). Several
 * tests read and reset static state shared across the process, such as
 * VoicePlayClickListener.isPlaying and the IM conversations, so the @Before reset has to run
 * first.
 */
package com.solbedor.xgs.presentation.module.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.solbedor.xgs.AppRobot;
import com.solbedor.xgs.R;
import com.solbedor.xgs.domain.manager.AppStats;
import com.solbedor.xgs.presentation.fragment.MainFragmentActivity;
import com.solbedor.xgs.presentation.module.im.adapter.VoicePlayClickListener;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.ImageSelectActivity;
import com.solbedor.xgs.presentation.ui.SettingActivity;
import com.solbedor.xgs.presentation.ui.UserInfoActivity;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.solbedor.xgs.presentation.ui.ViewPhotoPagerActivity;
import com.solbedor.xgs.presentation.ui.visitor.VisitorJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Chat jobs C1-C4 and N6 as a signed-in user reaches them, through the IM stand-in: the message
 * tab, one-to-one and group chats, hot chat groups, group settings and members, IM receive and
 * badges. The screen is tall so that list rows stay laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ChatJobsTest {

    @Before
    public void freshProcess() {
        // Every test starts from the reset that VisitorJobsTest shares, so the conversations and
        // sign-in left by an earlier test do not leak into the next one.
        VisitorJobsTest.freshProcess();
    }

    /** Follows started screens until one of the given class starts. */
    static Intent started(Class<?> screen) {
        // At most ten started intents are examined, skipping screens of other classes started on
        // the way; if none of them matches, the test fails with the class name.
        for (int i = 0; i < 10; i++) {
            Intent next = AppRobot.nextStarted();
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getName() + " not started");
    }

    public static MainFragmentActivity main() {
        // AppRobot.signIn supplies the intent that is opened, and the opened activity is cast to
        // the main screen.
        MainFragmentActivity main = (MainFragmentActivity) AppRobot.open(AppRobot.signIn());
        AppRobot.waitFor("IM login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The IM login completes apart from the app sign-in, so tests wait until the
                // current IM user is 1001. Later assertions rely on that id, for example when a
                // message "from" 1001 counts as a chat with oneself.
                return "1001".equals(EMClient.getInstance().getCurrentUser());
            }
        });
        return main;
    }

    /**
     * The text goes into the input field before send is clicked. idle() then lets the send's
     * posted work run before the caller reads the list.
     */
    static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input)).setText(text);
        chat.findViewById(R.id.chat_send).performClick();
        idle();
    }

    static EMMessage from(String userId, String nickname, EMMessage.Type type, EMMessageBody body) {
        // A receive message counts as incoming. The sender id goes both into from and into the
        // userId attribute, and the nickname and a head image URL built from the id travel as
        // attributes with the message.
        EMMessage message = EMMessage.createReceiveMessage(type);
        message.addBody(body);
        message.setFrom(userId);
        message.setAttribute("userId", userId);
        message.setAttribute("nickname", nickname);
        message.setAttribute("headImageUrlStr", "http://app.example/data/img/u" + userId + ".png");
        return message;
    }

    static File file(String name, byte[] bytes) throws Exception {
        // The file is written to the app cache directory, and an existing file with the same name
        // is overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }

    static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40×30 ARGB bitmap gives a small valid PNG. PNG is lossless, so the quality argument of
        // 100 has no effect.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    static void idle() {
        // The condition is already true, so idle adds no waiting beyond what AppRobot.waitFor does
        // before its first check.
        AppRobot.waitFor("idle", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
    }

    /** Received text, image, voice and a command; badge, notification, row, chat. */
    @Test
    public void receivedMessagesBadgeTheTabAndShowInChat() throws Exception {
        MainFragmentActivity main = main();
        File image = file("photo.png", png());
        // Only a path the media player shadow can be pointed at is needed, because playback is
        // simulated.
        File voice = file("voice.amr", new byte[64]);
        // Robolectric's MediaPlayer shadow needs a MediaInfo registered for a data source before
        // it can play it. Here the voice file gets a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The CMD message carries its display parts as key1 to key4 attributes instead of as body
        // text.
        EMMessage cmd = from("1002", "小红", EMMessage.Type.CMD, new EMCmdMessageBody("extra"));
        cmd.setAttribute("key1", "小红");
        cmd.setAttribute("key2", "你的好友");
        cmd.setAttribute("key3", "给你沏了茶");
        cmd.setAttribute("key4", "http://app.example/data/img/u1002.png");
        EMClient.getInstance().chatManager().deliverMessages(Arrays.asList(
                from("1002", "小红", EMMessage.Type.TXT, new EMTextMessageBody("在吗")),
                from("1002", "小红", EMMessage.Type.TXT, new EMTextMessageBody("周末去跑步吗")),
                from("1002", "小红", EMMessage.Type.IMAGE, new EMImageMessageBody(image)),
                from("1002", "小红", EMMessage.Type.VOICE, new EMVoiceMessageBody(voice, 3)),
                cmd));
        idle();
        // Five messages are delivered but the badge must read 4, so the command is not counted
        // with the two texts, the image and the voice.
        assertTrue(AppRobot.texts(main).contains("4"));
        final NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        AppRobot.waitFor("the command's notification", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Shadows.shadowOf(nm).size() > 0;
            }
        });
        // The notification text is key2, key1 and key3 joined in that order, as this expected
        // string shows.
        assertEquals("你的好友小红给你沏了茶", Shadows.shadowOf(Shadows.shadowOf(nm).getAllNotifications().get(0)).getContentText());

        main.findViewById(R.id.main_menu_ll_msg).performClick();
        idle();
        // With row=true the list row holding the sender's name is returned, so its other texts can
        // be read together.
        View row = find(main.getWindow().getDecorView(), "小红", true);
        // The row's first two texts are the nickname and the unread count, and the last message
        // (the voice) shows as "[语音]".
        assertEquals(Arrays.asList("小红", "4"), AppRobot.texts(row).subList(0, 2));
        assertTrue(AppRobot.texts(row).contains("[语音]"));
        row.performClick();
        Activity chat = AppRobot.open(started(ChatActivity.class));
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        // The chat list has four entries, so the command never becomes a chat row.
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(AppRobot.texts(chat).containsAll(Arrays.asList("在吗", "周末去跑步吗")));
        // Opening the conversation clears its unread count to zero.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("1002").getUnreadMsgCount());
        // getView with a null convertView inflates a fresh row for position 3 (the voice message),
        // whether or not that row is on screen.
        View voiceRow = list.getAdapter().getView(3, null, list);
        // The voice row's only text is its duration, taken from the 3 passed to
        // EMVoiceMessageBody, followed by a double quote.
        assertEquals(Arrays.asList("3\""), AppRobot.texts(voiceRow));
        voiceRow.findViewById(R.id.contentView).performClick();
        assertTrue(VoicePlayClickListener.isPlaying);
        // Position 2 is the image, and tapping its content opens the photo pager as the next
        // started screen.
        list.getAdapter().getView(2, null, list).findViewById(R.id.contentView).performClick();
        assertEquals(ViewPhotoPagerActivity.class.getName(), AppRobot.nextStarted().getComponent().getClassName());
        chat.finish();
        // This runs after the chat has finished, because the voice click above left the static
        // isPlaying flag set.
        VoicePlayClickListener.destory();
    }

    /** A DNA-match notice before a text gets a row of its own kind, so a scrolling list never hands its card to the text. */
    @Test
    public void aMatchNoticeKeepsARowOfItsOwnKind() {
        MainFragmentActivity main = main();
        // The notice is an ordinary text message. The msgType "userMatch" attribute and its level
        // are what mark it as a match notice.
        EMMessage match = from("1004", "丽丽", EMMessage.Type.TXT, new EMTextMessageBody("丽丽刚刚和你进行了DNA匹配，匹配结果为：4.2颗星"));
        match.setAttribute("msgType", "userMatch");
        match.setAttribute("userMatchLevel", "4.2");
        EMClient.getInstance().chatManager().deliverMessages(Arrays.asList(match,
                from("1004", "丽丽", EMMessage.Type.TXT, new EMTextMessageBody("在吗"))));
        idle();
        main.findViewById(R.id.main_menu_ll_msg).performClick();
        idle();
        find(main.getWindow().getDecorView(), "丽丽", true).performClick();
        Activity chat = AppRobot.open(started(ChatActivity.class));
        ListAdapter rows = ((ListView) chat.findViewById(R.id.chat_list)).getAdapter();
        // The plain text is the last row, and the match notice sits directly before it.
        int text = rows.getCount() - 1;
        assertTrue(AppRobot.texts(chat).contains("在吗"));
        // Different view types keep ListView recycling from handing the notice's row layout to a
        // text row, or the reverse.
        assertNotEquals(rows.getItemViewType(text - 1), rows.getItemViewType(text));
    }

    /** The view showing the text, or the row (a child of a list) holding it. */
    static View find(View view, String text, boolean row) {
        // Subtrees that are not VISIBLE are skipped, so hidden or gone views never match. The
        // check uses only each view's own visibility flag.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Only an exact match of the whole text counts; a TextView whose text merely contains the
        // string does not.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, row);
                // Every level that is an AbsListView or RecyclerView swaps the result for its own
                // direct child. If lists are nested, the row of the outermost list is returned.
                // For example, with ListView > LinearLayout > TextView, the LinearLayout comes
                // back.
                if (found != null) return row && (group instanceof AbsListView || group instanceof RecyclerView) ? group.getChildAt(i) : found;
            }
        }
        return null;
    }

    /** The hot chat groups (opened by IntentNavigator, whose entry nothing calls), once they have loaded. */
    static Activity hotGroups(Activity main) {
        // The navigator is called directly to reach the screen.
        IntentNavigator.openHotChatGroupList(main);
        final Activity groups = AppRobot.open(started(HotChatGroupListActivity.class));
        AppRobot.waitFor("the groups", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list counts as loaded once the row for one of the seeded groups can be
                // found.
                return find(groups.getWindow().getDecorView(), "广州同城群聊", true) != null;
            }
        });
        return groups;
    }

    /** The hot groups (opened by IntentNavigator, whose entry nothing calls), join, chat, settings, members. */
    @Test
    public void hotChatGroupJoinChatSettingsAndMembers() {
        MainFragmentActivity main = main();
        Activity groups = hotGroups(main);
        assertTrue(AppRobot.texts(groups).containsAll(Arrays.asList("北京同城群聊", "上海同城群聊")));
        find(groups.getWindow().getDecorView(), "北京同城群聊", true).findViewById(R.id.joinBtn).performClick();
        Activity chat = AppRobot.open(started(ChatActivity.class));
        // Joining a group starts its chat and finishes the group list.
        assertTrue(groups.isFinishing());
        send(chat, "大家好");
        // Sending an empty text adds no row, which the count of three below depends on.
        send(chat, "");
        send(chat, "我也在北京");
        EMMessage hong = from("1002", "小红", EMMessage.Type.TXT, new EMTextMessageBody("欢迎欢迎"));
        // GroupChat type and the hxgroup1 recipient file the incoming message under the joined
        // group's conversation instead of a one-to-one chat.
        hong.setChatType(EMMessage.ChatType.GroupChat);
        hong.setTo("hxgroup1");
        EMClient.getInstance().chatManager().deliverMessages(Arrays.asList(hong));
        idle();
        // Three rows: the two non-empty texts that were sent plus the one received message.
        assertEquals(3, ((ListView) chat.findViewById(R.id.chat_list)).getAdapter().getCount());
        assertTrue(AppRobot.texts(chat).containsAll(Arrays.asList("小红", "欢迎欢迎")));

        main.findViewById(R.id.main_menu_ll_msg).performClick();
        idle();
        View row = find(main.getWindow().getDecorView(), "北京同城群聊", true);
        // The message tab's preview of a group shows the last sender's nickname and text joined by
        // a colon.
        assertTrue(AppRobot.texts(row).contains("小红:欢迎欢迎"));

        // row=false because the settings entry is not in a list, so the text view itself receives
        // the click.
        find(chat.getWindow().getDecorView(), "设置", false).performClick();
        Activity set = AppRobot.open(started(ChatGroupSetActivity.class));
        assertTrue(AppRobot.texts(set).contains("北京同城群聊"));
        set.findViewById(R.id.chat_group_members).performClick();
        Activity members = AppRobot.open(started(ChatGroupMemberActivity.class));
        // the owner, 小红, is listed first; 小明 is no owner and can't swipe a row open
        assertEquals(Arrays.asList("小红", "群主", "删除", "小明", "删除"), AppRobot.texts(members).subList(1, 6));
        View hongRow = find(members.getWindow().getDecorView(), "小红", true);
        swipeLeft(hongRow);
        // The swipe leaves the row's scroll at zero: the member menu did not open for this user.
        assertEquals(0, hongRow.getScrollX());
        hongRow.performClick();
        Intent profile = started(UserInfoActivity.class);
        // The profile extra is stored under UserInfoExtra's simple class name and carries the
        // tapped member's id.
        assertEquals("1002", ((UserInfoExtra) profile.getParcelableExtra(UserInfoExtra.class.getSimpleName())).getUserId());

        set.findViewById(R.id.chat_group_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        main.findViewById(R.id.common_actionbar).performClick();
        main.findViewById(R.id.common_actionbar).performClick();
        idle();
        // After the clear and the two action bar clicks, the message tab has no visible row for
        // the group.
        assertEquals(null, find(main.getWindow().getDecorView(), "北京同城群聊", true));
    }

    /**
     * 小明 owns 上海同城群聊 (the IM stand-in's seed data) and has sent nothing there: he is
     * listed as its owner, swipes another member's row open and removes the member; the row that
     * shows the next member is closed, and the member stays gone on reopening. The group's
     * conversation row, once the hot list has stored the groups, shows its name and opens it.
     */
    @Test
    public void chatGroupOwnerSwipesAMemberOpenAndRemovesIt() {
        MainFragmentActivity main = main();
        EMMessage lili = from("1004", "丽丽", EMMessage.Type.TXT, new EMTextMessageBody("大家好"));
        EMMessage qiang = from("1003", "阿强", EMMessage.Type.TXT, new EMTextMessageBody("你好"));
        for (EMMessage message : Arrays.asList(lili, qiang)) {
            // Both messages go to group hxgroup2, so its conversation exists and has members'
            // messages before the tab is opened.
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setTo("hxgroup2");
        }
        EMClient.getInstance().chatManager().deliverMessages(Arrays.asList(lili, qiang));
        // The hot list is opened only to let it load its groups and is closed at once.
        hotGroups(main).finish();
        main.findViewById(R.id.main_menu_ll_msg).performClick();
        idle();
        find(main.getWindow().getDecorView(), "上海同城群聊", true).performClick();
        Activity chat = AppRobot.open(started(ChatActivity.class));
        find(chat.getWindow().getDecorView(), "设置", false).performClick();
        AppRobot.open(started(ChatGroupSetActivity.class)).findViewById(R.id.chat_group_members).performClick();
        final Activity members = AppRobot.open(started(ChatGroupMemberActivity.class));
        // The owner comes first with the 群主 tag, then the other members, each with a 删除 button in
        // its row.
        assertEquals(Arrays.asList("小明", "群主", "删除", "丽丽", "删除", "阿强", "删除"), AppRobot.texts(members).subList(1, 8));
        View liliRow = find(members.getWindow().getDecorView(), "丽丽", true);
        swipeLeft(liliRow);
        // A positive scrollX shows the row slid left to reveal its remove button.
        assertTrue(liliRow.getScrollX() > 0);
        liliRow.findViewById(R.id.removeBtn).performClick();
        // Removal completes asynchronously, so the test polls until no visible row shows the
        // removed member.
        AppRobot.waitFor("the removed member's row to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(members.getWindow().getDecorView(), "丽丽", true) == null;
            }
        });
        assertEquals(0, liliRow.getScrollX());
        // Opening the member list again by group id proves the removal persisted beyond the open
        // screen.
        IntentNavigator.openChatGroupMembers(main, "hxgroup2");
        assertEquals(Arrays.asList("小明", "群主", "删除", "阿强", "删除"),
                AppRobot.texts(AppRobot.open(started(ChatGroupMemberActivity.class))).subList(1, 6));
    }

    /** Drags the row from its right side to its left, as a finger opens a swipe menu. */
    static void swipeLeft(View row) {
        // All four events share one down time and are 50 ms apart. The x coordinate goes 300, 200,
        // 20, so the finger travels 280 px leftward at the row's mid-height.
        long time = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        // The coordinates are in the row's own frame, because the events go straight to the row
        // rather than through its parent.
        row.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 200, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 20, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, 20, y, 0));
        // Idling afterwards lets any scroll the swipe started settle before the caller reads
        // scrollX.
        idle();
    }

    /** A chat opened from the settings' feedback entry; two messages and an empty one. */
    @Test
    public void sentMessagesShowInChatAndInMessageTab() throws Exception {
        MainFragmentActivity main = main();
        main.findViewById(R.id.setting).performClick();
        Activity setting = AppRobot.open(started(SettingActivity.class));
        setting.findViewById(R.id.ll_advice).performClick();
        Activity chat = AppRobot.open(started(ChatActivity.class));
        send(chat, "你好");
        // A text of only spaces sends nothing, so the list holds two messages and not three.
        send(chat, "   ");
        send(chat, "我想提个建议[微笑]");
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(AppRobot.texts(chat).containsAll(Arrays.asList("客服专员", "你好", "我想提个建议[微笑]")));
        // After a send the input is empty once trimmed.
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString().trim());
        chat.findViewById(R.id.chat_photo).performClick();
        Intent picker = started(ImageSelectActivity.class);
        // The picker's answer is faked with a "select_result" list holding one real PNG path,
        // which the chat turns into an image message.
        Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "select_result", new ArrayList<String>(Arrays.asList(file("pic.png", png()).getPath()))));
        idle();
        assertEquals(3, list.getAdapter().getCount());
        // The picked file becomes the third entry, an IMAGE message.
        assertEquals(EMMessage.Type.IMAGE, ((EMMessage) list.getAdapter().getItem(2)).getType());
        chat.finish();

        main.findViewById(R.id.main_menu_ll_msg).performClick();
        idle();
        View row = find(main.getWindow().getDecorView(), "客服专员", true);
        // The conversation row previews an image as "[图片]", since the image was the last message.
        assertTrue(AppRobot.texts(row).contains("[图片]"));
    }

    /** Resend of a failed message, message delete, the self row and conversation delete. */
    @Test
    public void failedResendDeleteAndSelfRules() {
        MainFragmentActivity main = main();
        // A failed outgoing text to 1003 is saved before the chat opens, so it loads as the first
        // row with its failure marker visible.
        EMMessage lost = EMMessage.createSendMessage(EMMessage.Type.TXT);
        lost.addBody(new EMTextMessageBody("断线时发的"));
        lost.setReceipt("1003");
        lost.setStatus(EMMessage.Status.FAIL);
        EMClient.getInstance().chatManager().saveMessage(lost);
        // The chat is opened directly as a single chat with 1003, under the display name 强子.
        IntentNavigator.openChat(main, new ChatExtra(ChatExtra.TYPE_SINGLE, "1003", "强子", null), false);
        Activity chat = AppRobot.open(started(ChatActivity.class));
        send(chat, "第二条");
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        View failed = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.msg_status).getVisibility());
        failed.findViewById(R.id.msg_status).performClick();
        // The resend goes through the app's own confirm dialog, whose positive view is clicked by
        // id.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        idle();
        // After the resend the message's status is SUCCESS, and a freshly built row hides the
        // marker.
        assertEquals(EMMessage.Status.SUCCESS, ((EMMessage) list.getAdapter().getItem(0)).status());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.msg_status).getVisibility());

        // Row 1 is the message "第二条". A long click offers a menu whose second item deletes it,
        // leaving one row.
        list.getAdapter().getView(1, null, list).findViewById(R.id.contentView).performLongClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(1, list.getAdapter().getCount());
        chat.finish();

        // A message "from" 1001, the signed-in user's own id, creates a conversation with oneself.
        EMClient.getInstance().chatManager().deliverMessages(Arrays.asList(
                from("1001", "小明", EMMessage.Type.TXT, new EMTextMessageBody("另一台手机发的"))));
        main.findViewById(R.id.main_menu_ll_msg).performClick();
        idle();
        find(main.getWindow().getDecorView(), "另一台手机发的", true).performClick();
        // Tapping the self conversation only shows a toast and does not open a chat.
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
        find(main.getWindow().getDecorView(), "强子", true).performLongClick();
        // The first item of the conversation's long-click menu removes the conversation.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        main.findViewById(R.id.common_actionbar).performClick();
        main.findViewById(R.id.common_actionbar).performClick();
        idle();
        assertEquals(null, find(main.getWindow().getDecorView(), "强子", true));
    }
}
