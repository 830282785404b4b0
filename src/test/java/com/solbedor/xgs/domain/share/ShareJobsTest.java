/*
 * Checks two share paths of a signed-in user: the share sheet of a post, and the WeChat invite on
 * a group's info screen. Success is judged by the toast "分享中" that the share shows, and for an
 * unknown group id that toast must not appear. Clicks are re-enabled before each test, and settle
 * lets a screen finish loading and then drops its toasts, so only a toast from the share click can
 * match.
 */
package com.solbedor.xgs.domain.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.solbedor.xgs.AppRobot;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.group.Group;
import com.solbedor.xgs.presentation.ui.TopicReplyDetailActivity;
import com.solbedor.xgs.presentation.ui.group.GroupInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /**
     * ButterKnife's static debounce flag may have been left off by an earlier test; turning it on
     * first keeps performClick effective.
     */
    @org.junit.Before
    public void clicksEnabled() throws Exception {
        com.solbedor.xgs.AppRobot.enableClicks();
    }

    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Runs 100 ms of main-looper time on each poll, so delayed posts such as the toast
                // can run between checks.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** Lets the screen load, then forgets its toasts. */
    static void settle() throws Exception {
        // Gives about two seconds of looper time and one second of real sleep, so replies from
        // other threads get handled.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // With earlier toasts forgotten, a later match can come only from the share click.
        ShadowToast.reset();
    }

    @Test
    public void shareSheetOfAPost() {
        AppRobot.signIn();
        final Activity detail = AppRobot.open(new Intent(RuntimeEnvironment.getApplication(), TopicReplyDetailActivity.class).putExtra("topic_id", "1"));
        AppRobot.waitFor("the post", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // The share button may be missing or hidden until the post has loaded, and both
                // cases count as not ready.
                View share = detail.findViewById(R.id.click_item_act_share);
                return share != null && share.getVisibility() == View.VISIBLE;
            }
        });
        detail.findViewById(R.id.click_item_act_share).performClick();
        // The click shows the sheet at once, so the latest dialog is the sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.wxView).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.qqView).getVisibility());
        // The WeChat and QQ entries are shown and the Sina entry is hidden.
        assertEquals(View.GONE, sheet.findViewById(R.id.sinaView).getVisibility());
        sheet.findViewById(R.id.wxView).performClick();
        // Choosing WeChat toasts right away and closes the sheet.
        assertEquals("分享中", ShadowToast.getTextOfLatestToast());
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void directWeChatShareOfAGroup() throws Exception {
        AppRobot.signIn();
        Group group = new Group();
        group.setGroupId(1);
        Activity info = AppRobot.open(new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class).putExtra("group", group));
        settle();
        info.findViewById(R.id.weixin_invite_friend_layout).performClick();
        AppRobot.waitFor("the share", toast("分享中"));

        Group gone = new Group();
        // With group id 99999 the share toast must not appear, even after two seconds of looper
        // time and a full idle.
        gone.setGroupId(99999);
        Activity missing = AppRobot.open(new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class).putExtra("group", gone));
        settle();
        missing.findViewById(R.id.weixin_invite_friend_layout).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!toast("分享中").call());
    }
}
