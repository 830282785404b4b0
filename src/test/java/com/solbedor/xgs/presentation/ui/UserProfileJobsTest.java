/*
 * Drives another user's profile screen under Robolectric. Each test signs in, taps a feed row's
 * avatar to start UserInfoActivity, and waits for the loading view to go before it checks texts,
 * toasts and the intents that are started. profileOf and profileFrom do that navigation; waitText,
 * waitToast and actions read what the screen shows; post writes straight to the server over HTTP
 * to set up state the UI cannot reach; press and lift build touch gestures frame by frame on the
 * main looper. Tests change state on the server (tea, invites, tags, blacklist), so later checks
 * in a test rely on what its earlier steps left there.
 */
package com.solbedor.xgs.presentation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.solbedor.xgs.AppRobot;
import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.fragment.MainFragmentActivity;
import com.solbedor.xgs.presentation.module.im.ui.ChatActivity;
import com.solbedor.xgs.presentation.module.im.ui.ChatJobsTest;
import com.solbedor.xgs.presentation.ui.friend.FriendRequestActivity;
import com.solbedor.xgs.presentation.ui.friend.StrangerSettingActivity;
import com.solbedor.xgs.presentation.ui.group.UserGroupListActivity;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Another user's profile, reached from the main feed's avatars after signing in. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileJobsTest {

    /** Signs in, opens the main screen and taps the avatar of the first feed row by that user. */
    static Activity profileOf(String nickname) {
        // Signing in yields the main screen's intent, and opening it gives the activity whose feed
        // list profileFrom searches.
        return profileFrom(AppRobot.open(AppRobot.signIn()), nickname);
    }

    /**
     * Takes an already open main screen, so one sign-in can serve several profiles. The avatar
     * click must start UserInfoActivity, and the method returns only once the profile's
     * loadingView is GONE.
     */
    static Activity profileFrom(Activity main, String nickname) {
        // The feed's ListView sits inside the SwipeRefreshListView with id xListView;
        // MeJobsTest.row finds the nickname's row in it.
        ListView list = ((SwipeRefreshListView) main.findViewById(R.id.xListView)).getListView();
        MeJobsTest.row(list, nickname).findViewById(R.id.item_profile_image).performClick();
        Intent profile = AppRobot.nextStarted();
        // Fails at once if the avatar opened any other screen.
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        final Activity screen = AppRobot.open(profile);
        AppRobot.waitFor("the profile", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only GONE ends the wait; a loading view left INVISIBLE would keep it polling.
                return screen.findViewById(R.id.loadingView).getVisibility() == View.GONE;
            }
        });
        return screen;
    }

    /**
     * Matches by substring, so a label such as "沏茶 1" is found inside a longer text. The wait's
     * description names both the text and the screen.
     */
    static void waitText(final Activity screen, final String text) {
        AppRobot.waitFor(text + " in " + screen.getLocalClassName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // AppRobot.texts is read again on every poll, so text that arrives with a later
                // network reply is still seen.
                for (String t : AppRobot.texts(screen)) {
                    if (t.contains(text)) return true;
                }
                return false;
            }
        });
    }

    static void waitToast(final String text) {
        AppRobot.waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares only the latest toast, and exactly: if a matching toast is followed by
                // any other toast, it no longer matches.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Which of 加好友, 聊天 and 移除黑名单 the profile shows. */
    static List<String> actions(Activity profile) {
        // Tests compare the result as a list. For example, a stranger's profile yields 加好友 then
        // 聊天, and a profile with none of the three yields an empty list.
        return AppRobot.shown(profile, "加好友", "聊天", "移除黑名单");
    }

    /** Posts a form to the stand-in server as the app would, outside the app. */
    static void post(String url, String form) throws Exception {
        // Uses a plain HttpURLConnection that carries none of the app's session. setDoOutput makes
        // the request a POST with the form as its body.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes(StandardCharsets.UTF_8));
        out.close();
        // Any status but 200 fails the test before the response body is touched. Closing the input
        // stream ends the exchange.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    static void confirm() {
        // Clicks the positive button of whichever dialog opened last, so it must follow the action
        // that raised the confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
    }

    @Test
    public void profileShowsTheUsersDetails() {
        Activity profile = profileOf("丽丽");
        // Waits for a field that only arrives with the profile reply, then reads the other texts
        // once.
        waitText(profile, "白衣天使");
        assertTrue(AppRobot.texts(profile).contains("医生"));
        assertEquals(Arrays.asList("加好友", "聊天"), actions(profile));
    }

    @Test
    public void givingTeaCountsOnceAndShowsAfterReopening() {
        Activity profile = profileOf("小红");
        // The first tap counts the tea, and the label shows 沏茶 1.
        profile.findViewById(R.id.likeViewLl).performClick();
        waitText(profile, "沏茶 1");
        // A second tap must not count again; the refusal comes back as a toast instead.
        profile.findViewById(R.id.likeViewLl).performClick();
        waitToast("他（她）已经喝过你的茶了!");
        // A freshly opened profile reads the count anew, so still seeing 1 proves the server
        // stored exactly one tea.
        waitText(profileOf("小红"), "沏茶 1");
    }

    @Test
    public void addFriendOpensTheRequestAndChatOpensTheConversation() {
        Activity stranger = profileOf("丽丽");
        stranger.findViewById(R.id.bottomMenuFriend).performClick();
        // Adding a stranger starts FriendRequestActivity with the profile owner's id in the
        // user_id extra.
        Intent request = AppRobot.nextStarted();
        assertEquals(FriendRequestActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("1004", request.getStringExtra("user_id"));
        Activity friend = profileOf("阿强");
        // An existing friend's profile drops 加好友 and keeps only 聊天.
        assertEquals(Arrays.asList("聊天"), actions(friend));
        friend.findViewById(R.id.bottomMenuChat).performClick();
        // Chat starts ChatActivity directly, with no request screen in between.
        assertEquals(ChatActivity.class.getName(), AppRobot.nextStarted().getComponent().getClassName());
    }

    @Test
    public void askingForMorePhotosIsSentOnce() {
        Activity profile = profileOf("阿强");
        View ask = profile.findViewById(R.id.yqImageView);
        // For this user the ask button is visible before any tap.
        assertEquals(View.VISIBLE, ask.getVisibility());
        ask.performClick();
        waitToast("邀请成功");
        // A repeat ask is answered with a different toast, not sent a second time.
        ask.performClick();
        waitToast("邀请已发送");
        // On another user's profile the button is GONE from the start.
        assertEquals(View.GONE, profileOf("小红").findViewById(R.id.yqImageView).getVisibility());
    }

    @Test
    public void groupsAndPostsOpenTheUsersLists() {
        Activity profile = profileOf("小红");
        profile.findViewById(R.id.tieziFl).performClick();
        Intent posts = AppRobot.nextStarted();
        // The posts tile passes the profile owner's id as user_id; the started screen is opened to
        // check that it lists that user's post.
        assertEquals("1002", posts.getStringExtra("user_id"));
        waitText(AppRobot.open(posts), "下周六在图书馆见");
        // The groups tile on the same profile must start UserGroupListActivity, which has to list
        // the owner's group.
        profile.findViewById(R.id.quanziFl).performClick();
        Intent groups = AppRobot.nextStarted();
        assertEquals(UserGroupListActivity.class.getName(), groups.getComponent().getClassName());
        waitText(AppRobot.open(groups), "读书会");
    }

    /** DNA匹配 shows what the two share; a match of four stars or more reaches the other user as a chat message. */
    @Test
    public void dnaMatchShowsWhatWeShareAndTellsTheOtherUser() throws Exception {
        // Starts from the main screen that ChatJobsTest.main returns rather than from profileOf.
        Activity profile = profileFrom(ChatJobsTest.main(), "小红");
        // 小明 takes 小红's music, book and food tags, which lifts their match to four stars.
        post("http://api.example/api_v2.php/General/User/modify_tag", "type=2&selectedTags=8");
        post("http://api.example/api_v2.php/General/User/modify_tag", "type=3&selectedTags=11");
        post("http://api.example/api_v2.php/General/User/modify_tag", "type=5&selectedTags=14");
        // The tags are posted after the profile opened but before this tap, so the match screen is
        // computed from the new tags.
        profile.findViewById(R.id.pipeiView).performClick();
        Activity match = AppRobot.open(AppRobot.nextStarted());
        waitText(match, "你们有");
        // Logs the signed-in account out of the chat client and logs the matched user in, to read
        // that user's conversation with the signed-in user's id.
        EMClient.getInstance().logout(false, null);
        EMClient.getInstance().login("1002", "hong", null);
        // getLastMessage is taken as the match notice, so any message arriving after it in that
        // conversation would change what is checked.
        EMMessage told = EMClient.getInstance().chatManager().getConversation("1001").getLastMessage();
        // Logs out again so the chat client is not left signed in as the other user.
        EMClient.getInstance().logout(false, null);
        // The empty default makes a message without msgType fail the equality instead of yielding
        // null.
        assertEquals("userMatch", told.getStringAttribute("msgType", ""));
    }

    @Test
    public void blacklistingInFriendSettingsAndRemovingItOnTheProfile() {
        Activity profile = profileOf("丽丽");
        // menu_more on a stranger's profile starts StrangerSettingActivity.
        profile.findViewById(R.id.menu_more).performClick();
        Intent settings = AppRobot.nextStarted();
        assertEquals(StrangerSettingActivity.class.getName(), settings.getComponent().getClassName());
        Activity friendSettings = AppRobot.open(settings);
        ((CompoundButton) friendSettings.findViewById(R.id.back_switch_btn)).setChecked(true);
        // Turning the switch on raises a confirm dialog; confirming it must send the user back to
        // the main screen.
        confirm();
        assertEquals(MainFragmentActivity.class.getName(), AppRobot.nextStarted().getComponent().getClassName());

        // Reopened through a new sign-in, so the profile reflects the blacklist now stored.
        profile = profileOf("丽丽");
        // A blacklisted user's profile offers only 移除黑名单.
        assertEquals(Arrays.asList("移除黑名单"), actions(profile));
        profile.findViewById(R.id.removeBlackView).performClick();
        // Removal also asks for confirmation before anything is sent.
        confirm();
        waitToast("移除成功");
        // Once removed, a fresh profile shows the stranger pair of buttons again.
        assertEquals(Arrays.asList("加好友", "聊天"), actions(profileOf("丽丽")));
    }

    /**
     * 丽丽 has blacklisted 小明: her profile shows only the notice, with no body and no buttons.
     * 小明's own profile, reached from his post, offers none of the buttons either.
     */
    @Test
    public void aBlacklistingUsersProfileShowsOnlyTheNoticeAndOnesOwnNoButtons() throws Exception {
        // The server must be up before the setup posts, which run ahead of any in-app sign-in.
        AppRobot.startServer();
        // The sign-in post comes before the blacklist post so that the blacklist is made on the
        // other user's behalf.
        post("http://api.example/api_v2.php/Rest/User/appLogin", "loginId=13800000004&password=lili6666");
        post("http://api.example/api.php/Friend/add_blacklist", "user_id=1001");
        // The finally block lifts the blacklist even when an assertion fails, so later tests find
        // the earlier state.
        try {
            Activity main = AppRobot.open(AppRobot.signIn());
            Activity blocked = profileFrom(main, "丽丽");
            // isShown is true only if the notice and all its ancestors are visible.
            assertTrue(blocked.findViewById(R.id.blackTipView).isShown());
            assertFalse(AppRobot.texts(blocked).contains("医生"));
            assertEquals(Collections.emptyList(), actions(blocked));
            Activity own = profileFrom(main, "小明");
            // Opening one's own profile through UserInfoActivity then starts MeUserInfoActivity,
            // which is the next intent after it.
            assertEquals(MeUserInfoActivity.class.getName(), AppRobot.nextStarted().getComponent().getClassName());
            assertEquals(Collections.emptyList(), actions(own));
        } finally {
            // Repeats the sign-in post before the removal, because the app's own sign-in ran in
            // between.
            post("http://api.example/api_v2.php/Rest/User/appLogin", "loginId=13800000004&password=lili6666");
            post("http://api.example/api.php/Friend/remove_blacklist", "user_id=1001");
        }
    }

    /** A finger put on the view at fromY and moved, a step a frame, to toY, where it rests. */
    static void press(View view, float fromY, float toY) {
        // All events of the gesture share down as their down time.
        long down = SystemClock.uptimeMillis();
        // x stays at the middle of the view's width; only y moves.
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Sends four moves of a quarter of the distance each, 16 ms apart. For example, fromY 100
        // and toY 300 give moves to 150, 200, 250 and 300.
        for (int i = 1; i <= 4; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 4, 0));
        }
        // A 200 ms rest followed by a final move at toY means the finger is seen as held still, so
        // a following lift carries little or no velocity.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, toY, 0));
        // One more frame lets the view apply the last move before the caller checks.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    /** The finger lifted at y; what the lift starts runs out. */
    static void lift(View view, float y) {
        // The up event gets its own down time. The 500 ms of looper time lets animations started
        // by the release finish before the caller checks.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, view.getWidth() / 2f, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** On a phone, a drag scrolls a friend's and a stranger's profile; a pull at the top enlarges the header until let go; a tap on DNA匹配 opens the match. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void profileScrollsZoomsItsHeaderAndOpensTheMatchByTouch() {
        // One sign-in serves both profiles, a friend's and a stranger's.
        Activity main = AppRobot.open(AppRobot.signIn());
        for (String nickname : Arrays.asList("阿强", "丽丽")) {
            Activity profile = profileFrom(main, nickname);
            View scroll = profile.findViewById(R.id.observableSrcollview);
            View header = profile.findViewById(R.id.backgroundIv);
            // h is the scroll view's height in px, and every gesture is placed as a fraction of
            // it.
            float h = scroll.getHeight();
            int rest = header.getHeight();
            assertTrue(rest > 0);
            // A downward pull from 20% to 80% while at the top must grow the header beyond its
            // resting height.
            press(scroll, h * 0.2f, h * 0.8f);
            assertTrue(header.getHeight() > rest);
            // After release and lift's 500 ms, the header must be back at exactly its resting
            // height.
            lift(scroll, h * 0.8f);
            assertEquals(rest, header.getHeight());

            // An upward drag from 80% to 55% scrolls the content instead, leaving getScrollY above
            // 0.
            press(scroll, h * 0.8f, h * 0.55f);
            lift(scroll, h * 0.55f);
            assertTrue(scroll.getScrollY() > 0);
            View match = profile.findViewById(R.id.pipeiView);
            int[] at = new int[2];
            int[] top = new int[2];
            match.getLocationInWindow(at);
            scroll.getLocationInWindow(top);
            // y is the centre of pipeiView measured from the scroll view's top. For example, the
            // view at window y 900 with height 100 and the scroll top at 200 give y 750.
            float y = at[1] - top[1] + match.getHeight() / 2f;
            // The match view must be on screen after scrolling, or the tap would land on something
            // else.
            assertTrue(y > 0 && y < h);
            // A press and lift at the same y is a real tap routed through the scroll view, unlike
            // performClick.
            press(scroll, y, y);
            lift(scroll, y);
            assertEquals(PiPeiActivity.class.getName(), AppRobot.nextStarted().getComponent().getClassName());
        }
    }

    /** A profile that does not come shows neither the blacklist notice nor a button, before the reply or after. */
    @Test
    public void aProfileThatDoesNotComeShowsNoNoticeOrButton() {
        // Only the sign-in's side effect is needed; the intent it returns is not opened.
        AppRobot.signIn();
        // UserInfoActivity is opened directly with a UserInfoExtra whose id gets the not-found
        // reply.
        Activity profile = AppRobot.open(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra(UserInfoExtra.class.getSimpleName(), new UserInfoExtra("1005", "", "待审核")));
        waitToast("该用户不存在");
        // Checked after the not-found toast, so handling the reply must not have revealed any
        // button either.
        assertEquals(Collections.emptyList(), actions(profile));
        assertFalse(profile.findViewById(R.id.blackTipView).isShown());
        assertFalse(profile.findViewById(R.id.menu_more).isShown());
        assertFalse(profile.findViewById(R.id.likeViewLl).isShown());
        assertFalse("no body to tap", profile.findViewById(R.id.contentView).isShown());
    }
}
