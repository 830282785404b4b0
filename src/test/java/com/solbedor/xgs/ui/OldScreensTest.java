package com.solbedor.xgs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solbedor.xgs.AppRobot;
import com.solbedor.xgs.R;
import com.solbedor.xgs.adapter.TopicDetailSonReplyAdapter;
import com.solbedor.xgs.bean.TopicSonReply;
import com.solbedor.xgs.bean.letter.Briefcase;
import com.solbedor.xgs.letters.ui.LetterHomeActivity;
import com.solbedor.xgs.letters.ui.LetterTalkActivity;
import com.solbedor.xgs.presentation.ui.CityPhotoJobsTest;
import com.solbedor.xgs.presentation.ui.friend.BlackListActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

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

    /** A text of the seed data that a screen shows once it loaded it from the server. */
    private static final Map<String, String> LOADS = new HashMap<>();
    static {
        LOADS.put("ui.MePersonalInfoActivity", "软件工程师");
        LOADS.put("ui.PrivateMessageActivity", "周末一起去奥森跑步吧");
        LOADS.put("letters.ui.LetterTalkActivity", "收到啦,谢谢你的来信");
        LOADS.put("letters.ui.BriefcaseActivity", "小红");
        LOADS.put("friends.ui.NearbyUserActivity", "小红");
        LOADS.put("friends.ui.FriendListActivity", "阿强");
        LOADS.put("ui.ChannelTopicsActivity", "弄堂里的生煎");
    }

    /**
     * The location stand-in's fix: where the seed user 小红 is. For every test of the class, since the
     * older AppContext keeps the application (and its fix) of the first test that reaches it.
     */
    @BeforeClass
    public static void nearXiaohong() {
        System.setProperty("xgs.location.lat", "39.99");
        System.setProperty("xgs.location.lng", "116.31");
    }

    @Test
    public void eachOldScreenOpensWithItsLayout() throws Exception {
        AppRobot.signIn();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps");
        StringBuilder failed = new StringBuilder();
        for (String name : SCREENS) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.solbedor.xgs." + name));
            if (name.endsWith("LetterTalkActivity")) {
                // opened from the briefcase list with the letter it shows
                intent.putExtra("info", Briefcase.getBriefcase(new JSONObject(
                        "{\"user\":{\"id\":\"b3f1c2a0-1002\",\"nickname\":\"小红\"},\"letter\":{\"id\":\"1\",\"content\":\"你好\"}}")));
            }
            intent.putExtra("uid", "1002").putExtra("name", "小红").putExtra("channel_id", "2");
            try {
                Activity screen = AppRobot.open(intent);
                ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
                if (content.getChildCount() == 0) failed.append(name).append(": no layout\n");
                if (LOADS.containsKey(name) && !shows(screen, LOADS.get(name))) {
                    failed.append(name).append(": no ").append(LOADS.get(name)).append('\n');
                }
            } catch (Throwable e) {
                failed.append(name).append(": ").append(e).append('\n');
            }
        }
        assertEquals("", failed.toString());
    }

    private static boolean shows(Activity screen, String text) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (texts(screen.getWindow().getDecorView()).contains(text)) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The texts of a view with those of every row its lists hold, laid out or not. */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder all = new StringBuilder(AppRobot.texts(view).toString());
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter rows = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < rows.getCount(); i++) all.append(AppRobot.texts(rows.getView(i, null, (ViewGroup) view)));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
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

    /**
     * The older private messages' 更多: 屏蔽 then 取消屏蔽 puts 小红 on the blacklist and takes her
     * off, each answered with success (the word turns), as the app's blacklist screen shows;
     * 清空记录 empties the conversation as the server lists it again. Opened as the older
     * message list opens it, with the conversation's "is_black".
     */
    @Test
    public void olderPrivateMessagesClearAndBlock() throws Exception {
        AppRobot.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateMessageActivity.class);
        final Activity chat = AppRobot.open(intent.putExtra("uid", "1002").putExtra("name", "小红").putExtra("is_black", "0"));
        long opened = System.currentTimeMillis();
        assertTrue(shows(chat, "周末一起去奥森跑步吧"));
        assertEquals("屏蔽", more(chat, R.id.btn_prohibit));
        waitForMore(chat, "取消屏蔽");
        assertTrue(shows(AppRobot.open(BlackListActivity.class), "小红"));
        assertEquals("取消屏蔽", more(chat, R.id.btn_prohibit));
        waitForMore(chat, "屏蔽");
        Activity blacklist = AppRobot.open(BlackListActivity.class);
        assertTrue(shows(blacklist, "把他（她）加入黑名单，可以防止干扰~"));
        assertFalse(texts(blacklist.getWindow().getDecorView()).contains("小红"));
        // the screen's GET answers are reused for 10 s (XgsHttpHelper), so the list is fetched anew after that
        Thread.sleep(Math.max(0, opened + 10500 - System.currentTimeMillis()));
        more(chat, R.id.btn_clear);
        AppRobot.waitFor("the conversation to empty", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !texts(chat.getWindow().getDecorView()).contains("周末一起去奥森跑步吧");
            }
        });
    }

    /** Opens the screen's 更多 and taps the button; returns the word the button showed. */
    private static String more(Activity screen, int button) {
        screen.findViewById(R.id.menu_more).performClick();
        TextView tap = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button);
        String word = tap.getText().toString();
        tap.performClick();
        return word;
    }

    /** Waits until the screen has the server's answer to 屏蔽 or 取消屏蔽, so that its 更多 offers the word. */
    private static void waitForMore(final Activity screen, final String word) {
        AppRobot.waitFor("更多 to offer " + word, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                screen.findViewById(R.id.menu_more).performClick();
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                TextView prohibit = (TextView) popup.getContentView().findViewById(R.id.btn_prohibit);
                popup.dismiss();
                return word.equals(prohibit.getText().toString());
            }
        });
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

    /** The older profile's work city: picked in the city picker, handed back as result 13 and saved. */
    @Test
    public void workCityPickedIsSaved() {
        AppRobot.signIn();
        MePersonalInfoActivity me = AppRobot.open(MePersonalInfoActivity.class);
        me.findViewById(R.id.ll_my_work_city).performClick();
        Intent started = AppRobot.nextStarted();
        Activity picker = AppRobot.open(started);
        final ListView list = (ListView) picker.findViewById(R.id.country_lvcountry);
        AppRobot.waitFor("the city list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CityPhotoJobsTest.cityRow(list, "西安", "X") > 0;
            }
        });
        int xian = CityPhotoJobsTest.cityRow(list, "西安", "X");
        list.performItemClick(list.getChildAt(0), xian, xian);
        assertEquals(13, shadowOf(picker).getResultCode());
        shadowOf(me).receiveResult(started, 13, shadowOf(picker).getResultIntent());
        AppRobot.waitFor("the server's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "修改城市成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("西安", ((TextView) me.findViewById(R.id.item_my_work_city)).getText().toString());
    }

    /** A letter fished on the letter home is rejected. */
    @Test
    public void fishedLetterIsRejected() {
        AppRobot.signIn();
        final Activity home = AppRobot.open(LetterHomeActivity.class);
        home.findViewById(R.id.view_click).performClick();
        AppRobot.waitFor("a letter", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing(); // the fishing progress
            }
        });
        home.findViewById(R.id.img_letter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.doc_con_btn_reject).performClick();
        AppRobot.waitFor("rejected", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "驳回成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** A reply in a letter's talk shows at once, under the id the server gave it. */
    @Test
    public void letterReplyShows() throws Exception {
        AppRobot.signIn();
        Activity talk = AppRobot.open(new Intent(RuntimeEnvironment.getApplication(), LetterTalkActivity.class).putExtra("info", Briefcase.getBriefcase(new JSONObject(
                "{\"user\":{\"id\":\"b3f1c2a0-1002\",\"nickname\":\"小红\"},\"letter\":{\"id\":\"1\",\"content\":\"你好\"}}"))));
        ((EditText) talk.findViewById(R.id.edit_reply)).setText("很高兴认识你");
        talk.findViewById(R.id.send_reply).performClick();
        assertTrue(shows(talk, "很高兴认识你"));
    }

    /** The older profile shows the birthday as a date and opens the date picker on it. */
    @Test
    public void birthdayOpensThePickerOnIt() throws Exception {
        AppRobot.signIn();
        MePersonalInfoActivity me = AppRobot.open(MePersonalInfoActivity.class);
        final TextView birthday = (TextView) me.findViewById(R.id.item_my_age);
        AppRobot.waitFor("the birthday", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                return birthday.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d");
            }
        });
        me.findViewById(R.id.ll_my_age).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(birthday.getText().toString().substring(0, 4), String.valueOf(picker.getDatePicker().getYear()));
    }

    /** The older native place: a province lists its cities, a city its regions; the pick is saved. */
    @Test
    public void nativePlaceIsPickedDownTheChain() throws Exception {
        AppRobot.signIn();
        Activity me = AppRobot.open(MePersonalInfoActivity.class);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // the sign-in's screens
        me.findViewById(R.id.ll_my_native).performClick();
        pick(AppRobot.open(AppRobot.nextStarted()), "广东省");
        Activity city = AppRobot.open(AppRobot.nextStarted());
        assertFalse(texts(city.findViewById(R.id.listView)).contains("北京市"));
        pick(city, "深圳市");
        final Activity region = AppRobot.open(AppRobot.nextStarted());
        pick(region, "南山区");
        AppRobot.waitFor("the save", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return region.isFinishing(); // once the server took province, city and region
            }
        });
    }

    /** The nested replies under each main reply: a later reply's list doesn't take the earlier one's rows. */
    @Test
    public void eachNestedReplyListKeepsItsOwnRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TopicSonReply reply = TopicSonReply.getTopicSonReply(new JSONObject("{\"nickname\":\"小红\",\"content\":\"好\"}"));
        TopicDetailSonReplyAdapter first = new TopicDetailSonReplyAdapter(context, Collections.singletonList(reply), null, "1", null);
        new TopicDetailSonReplyAdapter(context, new ArrayList<TopicSonReply>(), null, "2", null);
        assertEquals(1, first.getCount());
    }

    /** Waits for an area row of a picker and taps it. */
    private static void pick(Activity picker, String name) throws InterruptedException {
        assertTrue(name, shows(picker, name));
        ListView list = (ListView) picker.findViewById(R.id.listView);
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
    }
}
