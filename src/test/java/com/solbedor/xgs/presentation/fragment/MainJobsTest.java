/*
 * Covers the main screen reached by signing in: tab switching and header titles, the post
 * shortcut, the location prompt on first use, drawer counters, feed paging and switching, greeting
 * recommended users, and a talks tab. openMain signs in, waits until the city feed shows, then
 * moves every screen started so far into the shared started list. That empties the application's
 * start queue, so later nextStarted calls see only what a test's own actions start. Every test
 * runs on a 360x640 dp configuration, with AppRobot.enableClicks called before each one.
 */
package com.solbedor.xgs.presentation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solbedor.xgs.AppRobot;
import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.module.im.ui.ChatAllHistoryFragment;
import com.solbedor.xgs.presentation.ui.OpenLocationActivity;
import com.solbedor.xgs.presentation.ui.PublishPostsActivity;
import com.solbedor.xgs.presentation.ui.SettingActivity;
import com.solbedor.xgs.presentation.ui.TalkListActivity;
import com.solbedor.xgs.presentation.ui.TopicReplyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The main screen's jobs, reached by signing in; on a 360×640 dp phone, where the
 * feed shows its first topics below the banner.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
public class MainJobsTest {

    /**
     * Runs before every test. Whatever enableClicks sets up must be in place before any
     * performClick in the test.
     */
    @org.junit.Before
    public void enableClicks() {
        AppRobot.enableClicks();
    }

    /** Screens started while the main screen opened (the sign-in restarts the main screen). */
    static final List<Intent> started = new java.util.ArrayList<>();

    /**
     * Signing in restarts the main screen, so screens started on the way are kept in started for
     * tests that check them, such as the location prompt.
     */
    static FragmentActivity openMain() {
        final FragmentActivity main = (FragmentActivity) AppRobot.open(AppRobot.signIn());
        // The feed counts as loaded once the nationwide label is shown and more than six texts are
        // on screen.
        AppRobot.waitFor("the city feed", () -> AppRobot.texts(main).contains("全国") && AppRobot.texts(main).size() > 6);
        // started is static and shared by all tests, so it is cleared first. The loop below then
        // drains the start queue completely, so getNextStartedActivity gives null once it ends.
        started.clear();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) started.add(next);
        return main;
    }

    static void waitText(final Activity a, final String text) {
        AppRobot.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches against the joined text list, so the text may be part of a longer entry.
                // Checking contains on the list itself would need an exact element.
                return AppRobot.texts(a).toString().contains(text);
            }
        });
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.header_mid_title)).getText().toString();
    }

    @Test
    public void tabsAndHeader() {
        FragmentActivity main = openMain();
        // The main screen opens on the group feed, whose header title is checked.
        assertEquals("社友说", title(main));
        main.findViewById(R.id.main_menu_ll_msg).performClick();
        // Idles the main looper so the tab click's posted work runs before the wait checks the
        // fragment.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        AppRobot.waitFor("msg tab", () -> main.getSupportFragmentManager().findFragmentByTag("msg") instanceof ChatAllHistoryFragment);
        assertEquals("消息", title(main));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("msg").isVisible());
        main.findViewById(R.id.main_menu_ll_find).performClick();
        AppRobot.waitFor("find tab", () -> main.getSupportFragmentManager().findFragmentByTag("find") instanceof FindCenterFragment);
        assertEquals("发现", title(main));
        // Switching to the discovery tab must hide the message fragment rather than leave it
        // visible.
        assertTrue(!main.getSupportFragmentManager().findFragmentByTag("msg").isVisible());
        main.findViewById(R.id.main_menu_ll_group).performClick();
        assertEquals("社友说", title(main));
    }

    @Test
    public void postShortcut() {
        FragmentActivity main = openMain();
        main.findViewById(R.id.addTopicView).performClick();
        // The add-topic button must start the post editor directly.
        assertEquals(PublishPostsActivity.class.getName(), AppRobot.nextStarted().getComponent().getClassName());
    }

    @Test
    public void firstUseAsksForLocation() {
        // ScreenUtil keeps the first Application it saw, which may be an earlier test's.
        for (android.content.Context c : new android.content.Context[]{RuntimeEnvironment.getApplication(), com.solbedor.xgs.util.ScreenUtil.appContext}) {
            // ScreenUtil.appContext may still be null when no screen has set it, so only non-null
            // contexts are changed.
            if (c == null) continue;
            LocationManager lm = (LocationManager) c.getSystemService(android.content.Context.LOCATION_SERVICE);
            // With both the GPS and network providers off, opening the main screen starts
            // OpenLocationActivity, and openMain records that start in started.
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        }
        openMain();
        Intent ask = null;
        // Keeps the last matching intent. The assertion message lists every start if none matched.
        for (Intent i : started) if (i.getComponent().getClassName().equals(OpenLocationActivity.class.getName())) ask = i;
        assertTrue(String.valueOf(started), ask != null);
        Activity open = AppRobot.open(ask);
        open.findViewById(R.id.nextBtn).performClick();
        // Declining the dialog raised by the next button must finish the location screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_negative).performClick();
        assertTrue(open.isFinishing());
    }

    @Test
    public void drawerCountersAndMenu() {
        FragmentActivity main = openMain();
        final View drawer = main.findViewById(R.id.navigation_drawer);
        // The wait ends once the topic counter has any text and the friend counter has left "0",
        // so the later check sees loaded values.
        AppRobot.waitFor("counters", () -> ((TextView) drawer.findViewById(R.id.topicNum)).getText().length() > 0
                && !"0".equals(((TextView) drawer.findViewById(R.id.friendNum)).getText().toString()));
        assertEquals("2", ((TextView) drawer.findViewById(R.id.friendNum)).getText().toString());
        drawer.findViewById(R.id.setting).performClick();
        assertEquals(SettingActivity.class.getName(), AppRobot.nextStarted().getComponent().getClassName());
    }

    @Test
    public void cityFeedPagesAndCircleFeed() {
        final FragmentActivity main = openMain();
        final ListView list = ((com.solbedor.xgs.widget.xlistview.SwipeRefreshListView) main.findViewById(R.id.xListView)).getListView();
        // Data rows are the adapter count minus header and footer rows. The first page holds 10.
        final int firstPage = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        assertEquals(10, firstPage);
        ((com.solbedor.xgs.widget.xlistview.SwipeRefreshListView) main.findViewById(R.id.xListView)).startLoadMore();
        // The wait ends only when the data row count exceeds the first page's, which shows that a
        // second page was appended.
        AppRobot.waitFor("the next page", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > firstPage);

        ((View) main.findViewById(R.id.header_mid_title).getParent()).performClick();
        // Tapping the title's parent opens a popup, and the latest popup window is that chooser.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.quanziTopicTv).performClick();
        assertEquals("圈友说", title(main));
        // The circle feed has loaded once the nationwide label is gone and a circle's entry is
        // shown.
        AppRobot.waitFor("the circle feed", () -> !AppRobot.texts(main).contains("全国") && AppRobot.texts(main).contains("北京跑团"));
    }

    @Test
    public void greetRecommendedUsers() {
        // Signs in without opening the main screen, so the recommendation screen is started on its
        // own.
        AppRobot.signIn();
        // Opened the way OpenLocationActivity.goNext opens it, with no list handed in.
        Activity recommend = AppRobot.open(new Intent(RuntimeEnvironment.getApplication(), com.solbedor.xgs.presentation.ui.RecommendSheYouActivity.class));
        waitText(recommend, "丽丽");
        android.view.ViewGroup list = (android.view.ViewGroup) recommend.findViewById(R.id.recyclerView);
        // The first row must be shorter than the list, which leaves room for more rows.
        assertTrue(list.getChildAt(0).getHeight() < list.getHeight()); // a row leaves room for others
        recommend.findViewById(R.id.nextBtn).performClick();
        assertTrue(recommend.isFinishing());
        // relation[0] drives a poll: null means not yet asked, "" means a request is in flight,
        // and anything else is the last reply. While a request is in flight, each check returns
        // false. A reply without relation 4 is cleared and a new request is sent. Example: null
        // leads to "" and a request, a reply with relation 1 leads to "" again and a new request,
        // and a reply with relation 4 ends the wait.
        final String[] relation = new String[1];
        AppRobot.waitFor("the greeting on the server", () -> {
            if (!"".equals(relation[0])) {
                if (relation[0] != null && relation[0].contains("\"relation\":4")) return true;
                relation[0] = "";
                com.solbedor.xgs.domain.ServerApi.fetchFriendRelationship("1004", new com.solbedor.xgs.data.request.SimpleCallback() {
                    @Override
                    public void onSuccess(com.solbedor.xgs.data.bean.HttpEntity entity) {
                        // entity.data is stored as its string form, so the check looks for the
                        // JSON text "relation":4.
                        relation[0] = String.valueOf(entity.data);
                    }
                });
            }
            return false;
        });
    }

    /** No tab asks for the "gs_topic" fragment; hosted here the way showFragment would host it. */
    @Test
    public void gsTopicsTabAndMyTalks() {
        // The cast requires the signed-in screen to be a MainFragmentActivity. showFragment is
        // called with a tag that no tab uses.
        final FragmentActivity main = openMain();
        ((MainFragmentActivity) main).showFragment("gs_topic");
        AppRobot.waitFor("the talks tab's first page", () -> AppRobot.texts(main).contains("更多话题"));
        // The entry for the user's own talks starts a screen, which is then opened and must be
        // MeMyTalksActivity.
        main.findViewById(R.id.wgzdhtLL).performClick();
        Activity mine = AppRobot.open(AppRobot.nextStarted());
        assertEquals(com.solbedor.xgs.presentation.ui.MeMyTalksActivity.class, mine.getClass());
        // The talks screen has loaded once a talk's hashtag title is shown.
        AppRobot.waitFor("my talks", () -> AppRobot.texts(mine).contains("#周末去哪儿#"));
    }
}
