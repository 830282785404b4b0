/*
 * Tests friend flows end to end under Robolectric, reusing GroupJobsTest's static helpers for
 * sign-in, finding views by text, clicking and waiting. Each test signs in as a seeded account and
 * moves through screens by catching the next started intent of the expected class and opening it,
 * then checks toasts, texts or the local store. Several tests switch accounts partway, so what one
 * account leaves on the server, such as a request or a blacklist, is what the next one sees.
 */
package com.solbedor.xgs.presentation.ui.friend;

import static com.solbedor.xgs.presentation.ui.group.GroupJobsTest.click;
import static com.solbedor.xgs.presentation.ui.group.GroupJobsTest.find;
import static com.solbedor.xgs.presentation.ui.group.GroupJobsTest.signInAs;
import static com.solbedor.xgs.presentation.ui.group.GroupJobsTest.started;
import static com.solbedor.xgs.presentation.ui.group.GroupJobsTest.tap;
import static com.solbedor.xgs.presentation.ui.group.GroupJobsTest.tapDialog;
import static com.solbedor.xgs.presentation.ui.group.GroupJobsTest.tapId;
import static com.solbedor.xgs.presentation.ui.group.GroupJobsTest.waitFinished;
import static com.solbedor.xgs.presentation.ui.group.GroupJobsTest.waitText;
import static com.solbedor.xgs.presentation.ui.group.GroupJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.solbedor.xgs.AppRobot;
import com.solbedor.xgs.R;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.presentation.ui.FindFriendActivity;
import com.solbedor.xgs.presentation.ui.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** Friend requests, the request inbox, user search, chat-partner settings, reports, recommendations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FriendJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the fully qualified name refers to the same AppRobot imported
        // above.
        com.solbedor.xgs.AppRobot.enableClicks();
    }

    /** One user asks another from her profile; she agrees in the inbox of the message tab; both then hold the friendship. */
    @Test
    public void requestIsAgreedInTheInboxAndBothAreFriends() {
        Activity main = AppRobot.open(signInAs("13800000002", "hong2024"));
        Activity profile = profileFromFeed(main, "丽丽");
        // The friend button must start FriendRequestActivity, where the reason is typed.
        click(profile, R.id.bottomMenuFriend);
        Activity request = AppRobot.open(started(FriendRequestActivity.class));
        ((EditText) request.findViewById(R.id.requestCon)).setText("一起听音乐会吧");
        tap(request, "发送");
        // A successful send finishes the request screen, and the toast is read only after that.
        waitFinished(request);
        assertEquals("好友请求已发送", ShadowToast.getTextOfLatestToast());

        // Signing in as the recipient restarts the main screen for that account.
        main = AppRobot.open(signInAs("13800000004", "lili6666"));
        click(main, R.id.main_menu_ll_msg);
        // The message tab must show the friend-request entry before it is tapped.
        waitText(main, "好友申请");
        // tapId climbs from new_friend_ll to the nearest view holding a click listener.
        tapId(main, R.id.new_friend_ll);
        final Activity inbox = AppRobot.open(started(FriendAgreeActivity.class));
        waitText(inbox, "一起听音乐会吧");
        tap(inbox, "接受");
        // Accepting turns the row's action into 已添加.
        waitText(inbox, "已添加");

        // Back as the sender, the friendship is checked in LocalDataStore rather than the UI; the
        // wait polls until the friend has been stored locally.
        AppRobot.open(signInAs("13800000002", "hong2024"));
        AppRobot.waitFor("丽丽 in 小红's friend list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // findFriend stays null until a friend with that id is stored.
                return LocalDataStore.findFriend("1004") != null;
            }
        });
    }

    /** Recommended friends lead to the user search; a found user's profile opens; adding from the list asks with a reason. */
    @Test
    public void recommendationsAndSearchOpenProfiles() {
        // Only the sign-in's side effect is needed; FindFriendActivity is opened directly.
        signInAs(AppRobot.PHONE, AppRobot.PASSWORD);
        Activity find = AppRobot.open(FindFriendActivity.class);
        waitText(find, "丽丽");
        // The recommendation shows a count of friends in common.
        waitText(find, "有1个共同好友");
        tap(find, "搜索社友");
        Activity search = AppRobot.open(started(FriendSearchActivity.class));
        ((EditText) search.findViewById(R.id.searchFriendStr)).setText("丽");
        click(search, R.id.search);
        waitText(search, "丽丽");
        tap(search, "丽丽");
        // started fails unless a UserInfoActivity intent is among the next six started.
        started(UserInfoActivity.class);

        // The row is found in the recommendation screen, still alive behind the search; climbing
        // to the ListView's direct child gives the row that holds addView.
        View row = find(find.getWindow().getDecorView(), "丽丽");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        row.findViewById(R.id.addView).performClick();
        // The add button skips the profile and starts the request with the recommended user's id.
        assertEquals("1004", started(FriendRequestActivity.class).getStringExtra("user_id"));
    }

    /** From a profile's more menu the user is reported, blacklisted and taken off the blacklist. */
    @Test
    public void chatPartnerSettingsReportAndBlacklist() {
        Activity main = AppRobot.open(signInAs(AppRobot.PHONE, AppRobot.PASSWORD));
        Activity profile = profileFromFeed(main, "丽丽");
        click(profile, R.id.menu_more);
        Activity settings = AppRobot.open(started(StrangerSettingActivity.class));
        click(settings, R.id.report_user_btn);
        Activity report = AppRobot.open(started(ReportUserActivity.class));
        // The report screen must offer all six categories.
        assertTrue(AppRobot.texts(report).containsAll(Arrays.asList("色情", "欺诈", "骚扰", "广告", "侮辱", "其他")));
        tap(report, "提交");
        // Submitting with no category is refused by a toast read at once, with no wait, so the
        // check happens before any request.
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        // Flipping this switch picks a category, so the next submit goes through.
        click(report, R.id.sr_switch_btn);
        tap(report, "提交");
        waitToast("举报成功");

        ((CompoundButton) settings.findViewById(R.id.back_switch_btn)).setChecked(true);
        // The blacklist switch asks for confirmation; on success the settings screen finishes.
        tapDialog("确定");
        waitToast("拉黑成功");
        waitFinished(settings);

        // After blacklisting, the main screen is started again, and the profile is reached anew
        // from it.
        profile = profileFromFeed(AppRobot.open(started(com.solbedor.xgs.presentation.fragment.MainFragmentActivity.class)), "丽丽");
        click(profile, R.id.menu_more);
        settings = AppRobot.open(started(StrangerSettingActivity.class));
        CompoundButton blacklist = (CompoundButton) settings.findViewById(R.id.back_switch_btn);
        // The switch opens already checked, reflecting the stored blacklist.
        assertTrue(blacklist.isChecked());
        blacklist.setChecked(false);
        tapDialog("确定");
        waitToast("移除成功");
    }

    /** F1 rules: the reason must be given and short; a refused request keeps the screen open with the server's word. */
    @Test
    public void requestReasonRulesAndRefusal() {
        signInAs(AppRobot.PHONE, AppRobot.PASSWORD);
        // Opens the request screen directly for an id that is already a friend, so a valid reason
        // draws a refusal from the server.
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), FriendRequestActivity.class).putExtra("user_id", "1003");
        Activity request = AppRobot.open(ask);
        EditText reason = (EditText) request.findViewById(R.id.requestCon);
        reason.setText("");
        tap(request, "发送");
        // An empty reason is rejected on the spot; the toast is read with no wait.
        assertEquals("请填写申请理由", ShadowToast.getTextOfLatestToast());
        // This reason is over the length limit and is also rejected without a wait.
        reason.setText("我们在奥森公园一起跑过步的那个周六早上");
        tap(request, "发送");
        assertEquals("理由太长啦", ShadowToast.getTextOfLatestToast());
        reason.setText("老朋友");
        // A short reason is sent, and the server's refusal arrives as a toast.
        tap(request, "发送");
        waitToast("你们已经是好友了");
        // On refusal the screen stays open, unlike a successful send, which finishes it.
        assertFalse(request.isFinishing());
    }

    /** Opens the profile of the author of a topic in the main screen's city feed, through the avatar. */
    static Activity profileFromFeed(Activity main, String nickname) {
        // Waits for the nickname, then climbs from its TextView to the ListView's direct child,
        // the feed row, whose avatar is clicked.
        waitText(main, nickname);
        View name = find(main.getWindow().getDecorView(), nickname);
        View row = name;
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        row.findViewById(R.id.item_profile_image).performClick();
        final Activity profile = AppRobot.open(started(UserInfoActivity.class));
        // Loading counts as done once the profile shows 医生, so this helper suits only profiles
        // that show that text.
        AppRobot.waitFor("the profile to load", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(profile.getWindow().getDecorView(), "医生") != null;
            }
        });
        return profile;
    }
}
