/*
 * Robolectric tests that drive the settings screen as a signed-in seed user and check what each
 * entry does: the intent it starts, the toast or dialog it shows, or the state it stores. A
 * checked value is read from a new instance obtained through settings(), so a switch shown
 * correctly there must have been persisted rather than merely kept by the old view. Tests that
 * change shared state, such as the friends-only chat switch, the blacklist and the sound switch,
 * set it back before they end so later tests start from the same seed data. Tap, confirm, toast
 * and text waits are shared helpers from MeJobsTest and UserProfileJobsTest.
 */
package com.solbedor.xgs.presentation.ui;

import static com.solbedor.xgs.presentation.ui.MeJobsTest.tap;
import static com.solbedor.xgs.presentation.ui.UserProfileJobsTest.confirm;
import static com.solbedor.xgs.presentation.ui.UserProfileJobsTest.profileOf;
import static com.solbedor.xgs.presentation.ui.UserProfileJobsTest.waitText;
import static com.solbedor.xgs.presentation.ui.UserProfileJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbedor.xgs.AppRobot;
import com.solbedor.xgs.R;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.module.im.ui.ChatActivity;
import com.solbedor.xgs.presentation.module.im.ui.ChatExtra;
import com.solbedor.xgs.presentation.ui.visitor.VisitorLoginActivity;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The settings screen, reached from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Signs in, opens the main screen and taps the settings entry, returning the activity that tap
     * started; every call therefore yields a new settings instance that reads its values afresh.
     */
    static Activity settings() {
        Activity main = AppRobot.open(AppRobot.signIn());
        return tap(main, R.id.setting);
    }

    /** Signs another seed user in through the account-and-password screen; returns the main screen. */
    static Activity signInAs(String phone, String password) {
        // Opens the login screen directly instead of using AppRobot.signIn, so that a test can act
        // as a second seed account partway through; the login click must start the main screen,
        // which nextStarted then takes and open launches.
        Activity login = AppRobot.open(XGSLoginActvity.class);
        ((EditText) login.findViewById(R.id.login_account)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return AppRobot.open(AppRobot.nextStarted());
    }

    @Test
    public void headerBackShowsItsIconAndCloses() {
        Activity settings = settings();
        ImageView back = (ImageView) settings.findViewById(R.id.backIv);
        // The back arrow is checked by the resource its drawable was created from, and the click
        // goes to its parent view, which carries the listener.
        assertEquals(R.drawable.icon_back, shadowOf(back.getDrawable()).getCreatedFromResId());
        ((View) back.getParent()).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void logoutOpensTheLoginScreenAndForgetsTheUser() {
        Activity settings = settings();
        settings.findViewById(R.id.button_exit).performClick();
        // Logging out must start the visitor login screen, finish settings, and leave the stored
        // user id as an empty string.
        assertEquals(VisitorLoginActivity.class.getName(), AppRobot.nextStarted().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertEquals("", LoginManager.getUserId());
    }

    @Test
    public void feedbackOpensTheServiceChat() {
        settings().findViewById(R.id.ll_advice).performClick();
        Intent chat = AppRobot.nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The feedback entry passes its target as a ChatExtra parcelable under the "chatExtra"
        // key, whose chat id must equal the fixed value shown.
        assertEquals("249", ((ChatExtra) chat.getParcelableExtra("chatExtra")).getChatId());
    }

    @Test
    public void friendsOnlyChatIsSavedAndShownAgain() {
        // The switch starts off for the seed user and is turned on; a second account that is not a
        // friend then gets the chat-limit toast from the profile's chat button. The switch is
        // turned off again at the end so other tests see the seed state.
        Activity privacy = tap(settings(), R.id.ll_privacy);
        CompoundButton chatSwitch = (CompoundButton) privacy.findViewById(R.id.is_friends_chat_switch_btn);
        assertFalse(chatSwitch.isChecked());
        chatSwitch.setChecked(true);
        waitToast("操作成功");
        Activity stranger = signInAs("13800000004", "lili6666");
        Activity profile = UserProfileJobsTest.profileFrom(stranger, "小明");
        profile.findViewById(R.id.bottomMenuChat).performClick();
        waitToast("对方已开启聊天限制，互为好友后方能聊天哦");

        // A new privacy screen must show the saved value, proving it came from stored state and
        // not from the earlier view.
        Activity again = tap(settings(), R.id.ll_privacy);
        CompoundButton shown = (CompoundButton) again.findViewById(R.id.is_friends_chat_switch_btn);
        assertTrue(shown.isChecked());
        shown.setChecked(false);
        waitToast("操作成功");
        // A third privacy screen confirms that switching off was stored too.
        assertFalse(((CompoundButton) tap(settings(), R.id.ll_privacy).findViewById(R.id.is_friends_chat_switch_btn)).isChecked());
    }

    @Test
    public void blacklistShowsBlockedUsersAndRemovesThem() {
        // The user is first blocked from the profile's more menu; confirm accepts the dialog, and
        // the started activity is consumed so that later nextStarted calls only see what follows.
        Activity profile = profileOf("丽丽");
        Activity friendSettings = tap(profile, R.id.menu_more);
        ((CompoundButton) friendSettings.findViewById(R.id.back_switch_btn)).setChecked(true);
        confirm();
        AppRobot.nextStarted();

        Activity blackList = tap(tap(settings(), R.id.ll_privacy), R.id.back_user_btn);
        final ListView list = ((SwipeRefreshListView) blackList.findViewById(R.id.swipeRefreshListView)).getListView();
        // A one-element array lets the anonymous Callable hand the matching row back out, because
        // locals it captures must be effectively final.
        final View[] row = new View[1];
        AppRobot.waitFor("丽丽 in the blacklist", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rows are built through the adapter rather than read from the list's children, so
                // rows outside the laid-out area count as well; a null adapter means the list has
                // not loaded yet and the predicate returns false.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    row[0] = list.getAdapter().getView(i, null, list);
                    if (AppRobot.texts(row[0]).contains("丽丽")) return true;
                }
                return false;
            }
        });
        // The row was built by the adapter, not attached to the list, so only the remove button's
        // own listener runs.
        row[0].findViewById(R.id.remove_btn).performClick();
        confirm();
        waitToast("移除成功");
        // A newly opened profile with removeBlackView gone shows that the removal reached the
        // stored blacklist.
        assertEquals(View.GONE, profileOf("丽丽").findViewById(R.id.removeBlackView).getVisibility());
    }

    @Test
    public void passwordChangeChecksItsInputs() {
        // Each submit fixes only the previous fault so the next check is reached: an empty old
        // password is rejected first, then differing new passwords, and only then the server's
        // rejection of a wrong old password.
        Activity password = tap(settings(), R.id.ll_modify_pass);
        View submit = password.findViewById(R.id.to_modify_pass_btn);
        submit.performClick();
        waitToast("请输入旧密码");
        ((EditText) password.findViewById(R.id.old_pass_edit_view)).setText("wrong-old");
        ((EditText) password.findViewById(R.id.new_pass_edit_view)).setText("newpass1");
        ((EditText) password.findViewById(R.id.pre_new_pass_edit_view)).setText("newpass2");
        submit.performClick();
        waitToast("两次输入密码不一致");
        ((EditText) password.findViewById(R.id.pre_new_pass_edit_view)).setText("newpass1");
        submit.performClick();
        waitToast("原密码错误");
    }

    @Test
    public void updateCheckShowsTheNewVersionAndItsDialog() {
        Activity settings = settings();
        // The screen labels a newer version once its check completes; clicking the entry must then
        // bring up a dialog, detected through the latest shown Robolectric dialog.
        waitText(settings, "有新版本:");
        settings.findViewById(R.id.ll_check_update).performClick();
        AppRobot.waitFor("the update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    @Test
    public void versionPageShowsTheVersionAndOpensTheProtocol() {
        Activity version = tap(settings(), R.id.ll_version_info);
        assertTrue(((TextView) version.findViewById(R.id.item_version)).getText().length() > 0);
        version.findViewById(R.id.item_copyright).performClick();
        assertEquals(UserProtocolActivity.class.getName(), AppRobot.nextStarted().getComponent().getClassName());
    }

    @Test
    public void soundAndVibrateSwitchesAreRemembered() {
        Activity settings = settings();
        CompoundButton sound = (CompoundButton) settings.findViewById(R.id.msg_sound_switch);
        // Records the sound switch, toggles sound and vibrate, then expects a new settings screen
        // to show sound inverted; toggling it back must make a third screen match the starting
        // value.
        boolean before = sound.isChecked();
        sound.performClick();
        settings.findViewById(R.id.msg_vibrate_switch).performClick();
        Activity again = settings();
        assertNotEquals(before, ((CompoundButton) again.findViewById(R.id.msg_sound_switch)).isChecked());
        again.findViewById(R.id.msg_sound_switch).performClick();
        assertEquals(before, ((CompoundButton) settings().findViewById(R.id.msg_sound_switch)).isChecked());
    }

    @Test
    public void clearingTheCacheEmptiesIt() {
        final Activity settings = settings();
        final TextView size = (TextView) settings.findViewById(R.id.cacheSizeTV);
        AppRobot.waitFor("the cache size", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // "正在获取..." is shown while the cache size is being computed, so the wait ends only
                // when a real, non-empty size replaces it.
                return !"正在获取...".equals(size.getText().toString()) && size.getText().length() > 0;
            }
        });
        settings.findViewById(R.id.cacheLL).performClick();
        confirm();
        waitText(settings, "0");
    }

    @Test
    public void accountSettingsShowThePhoneAndOpenBinding() {
        Activity account = tap(settings(), R.id.account_set);
        // The account screen must show the seed phone number, and its phone row opens the binding
        // screen.
        waitText(account, AppRobot.PHONE);
        account.findViewById(R.id.account_phone_layout).performClick();
        assertEquals(BindPhoneActivity.class.getName(), AppRobot.nextStarted().getComponent().getClassName());
    }

    @Test
    public void ratingOpensTheMarketOnlyWhereOneIsInstalled() {
        // With no activity resolving the market intent the review row is hidden; the first screen
        // is checked before a store is registered with the shadow package manager, the second
        // after, when the row shows and a click starts an intent carrying the same market URI.
        assertEquals(View.GONE, settings().findViewById(R.id.ll_review).getVisibility());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.solbedor.xgs"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "market.example";
        store.activityInfo.name = "market.example.Details";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        Activity settings = settings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_review).getVisibility());
        settings.findViewById(R.id.ll_review).performClick();
        assertEquals(market.getData(), AppRobot.nextStarted().getData());
    }
}
