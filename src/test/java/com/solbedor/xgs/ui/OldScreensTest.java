package com.solbedor.xgs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.solbedor.xgs.AppRobot;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.letter.Briefcase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The older version's screens (xgs.ui, friends, letters, visitor, fragment) and its xUtils parts
 * as its own screens use them.
 */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    private static final String[] SCREENS = {
            "ui.RegisterActivity", "ui.RegisterNoInviteCodeTipsActivity", "ui.MePersonalInfoActivity",
            "ui.MeCityAreaInfoActivity", "ui.PrivateMessageActivity", "ui.MePrinceAreaInfoActivity",
            "ui.MeRegionAreaInfoActivity", "ui.ChannelTopicsActivity", "ui.NearSearchSettingActivity",
            "ui.EditAdviceActivity", "ui.ChooseChannelActivity", "letters.ui.LetterTalkActivity",
            "letters.ui.LetterHomeActivity", "letters.ui.BriefcaseActivity", "friends.ui.NearbyUserActivity",
            "friends.ui.FriendListActivity", "friends.ui.FriendSettingActivity", "visitor.ui.IvcodeRegisterActivity",
            "visitor.ui.VisitorWelcomeActivity", "visitor.ui.VisitorIndexActivity", "fragment.MainFragmentActivity"};

    @Test
    public void eachOldScreenOpensWithItsLayout() throws Exception {
        AppRobot.signIn();
        StringBuilder failed = new StringBuilder();
        for (String name : SCREENS) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.solbedor.xgs." + name));
            if (name.endsWith("LetterTalkActivity")) {
                // opened from the briefcase list with the letter it shows
                intent.putExtra("info", Briefcase.getBriefcase(new JSONObject(
                        "{\"user\":{\"id\":\"g2\",\"nickname\":\"小红\"},\"letter\":{\"id\":\"9\",\"content\":\"你好\"}}")));
            }
            try {
                Activity screen = AppRobot.open(intent);
                ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
                if (content.getChildCount() == 0) failed.append(name).append(": no layout\n");
            } catch (Throwable e) {
                failed.append(name).append(": ").append(e).append('\n');
            }
        }
        assertEquals("", failed.toString());
    }

    @Test
    public void injectedViewsAndClickOfAnOldScreen() {
        AppRobot.signIn();
        EditAdviceActivity advice = AppRobot.open(EditAdviceActivity.class);
        // @OnClick(menu_save) reads the @ViewInject field edit_content; empty text sends nothing
        advice.findViewById(R.id.menu_save).performClick();
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        advice.findViewById(R.id.menu_back).performClick();
        assertTrue(advice.isFinishing());
    }

    @Test
    public void feedbackIsPostedToTheServer() {
        AppRobot.signIn();
        EditAdviceActivity advice = AppRobot.open(EditAdviceActivity.class);
        final EditText content = (EditText) advice.findViewById(R.id.edit_content);
        content.setText("频道页加载太慢");
        advice.findViewById(R.id.menu_save).performClick();
        AppRobot.waitFor("the server's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", content.getText().toString());
    }

    @Test
    public void channelsFetchedOnceAreReadFromTheDatabase() {
        AppRobot.signIn();
        final ChooseChannelActivity first = AppRobot.open(ChooseChannelActivity.class);
        AppRobot.waitFor("the channels from the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((GridView) first.findViewById(R.id.gridview_channels)).getAdapter().getCount() == 3;
            }
        });
        // the next screen lists them in onCreate, before any answer could arrive: from DbUtils
        ChooseChannelActivity second = Robolectric.buildActivity(ChooseChannelActivity.class).setup().get();
        GridView grid = (GridView) second.findViewById(R.id.gridview_channels);
        assertNotNull(grid.getAdapter());
        assertEquals(3, grid.getAdapter().getCount());
        assertFalse(second.isFinishing());
    }
}
