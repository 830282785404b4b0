/*
 * Drives the main screen's discovery tab end to end under Robolectric and checks the screens each
 * of its entries opens. openFindTab signs in, switches to the tab and hands back the fragment's
 * view, and each test starts from that view. waitForText lays a view out large before searching
 * its text, so list rows past the screen height exist when searched. Started screens are read one
 * at a time through AppRobot.nextStarted and then opened with AppRobot.open. Panel clicks are each
 * followed by idling the main looper, because listeners accept only one click per loop turn.
 */
package com.solbedor.xgs.presentation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solbedor.xgs.AppRobot;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Recommend;
import com.solbedor.xgs.presentation.module.hybird.XGSWebViewActivity;
import com.solbedor.xgs.presentation.ui.FigureUserActivity;
import com.solbedor.xgs.presentation.ui.LikeEachOtherActivity;
import com.solbedor.xgs.presentation.ui.NearByUserActivity;
import com.solbedor.xgs.presentation.ui.OuYuActivity;
import com.solbedor.xgs.presentation.ui.RecommendGuideActivity;
import com.solbedor.xgs.presentation.ui.TalkListActivity;
import com.solbedor.xgs.widget.cardstack.CardStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The main screen's Find tab (FindCenterFragment) and the screens
 * its entries open, against the stand-in server; signed in as the seed user 小明 (male, Beijing).
 */
@RunWith(RobolectricTestRunner.class)
public class FindCenterJobsTest {

    /** Signs in, opens the Find tab and returns its fragment's view. */
    static View openFindTab() {
        // The signed-in main screen comes first; the tab click only switches tabs and does not
        // start another screen.
        final Activity main = AppRobot.open(AppRobot.signIn());
        main.findViewById(R.id.main_menu_ll_find).performClick();
        // A one-element array lets the anonymous Callable hand the view back, since it may only
        // capture effectively final locals.
        final View[] view = new View[1];
        AppRobot.waitFor("the find tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Before the fragment is added, the lookup by the "find" tag gives null. Before
                // its view is created, getView gives null. Either case keeps the condition false.
                FindCenterFragment find = (FindCenterFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("find");
                view[0] = find == null ? null : find.getView();
                return view[0] != null;
            }
        });
        return view[0];
    }

    static void waitForText(final View view, final String text) {
        AppRobot.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A ListView creates rows only for the height it is given, so an exact 4000 px
                // height makes far more rows exist than a real screen would. The condition
                // re-measures on every check, so rows loaded after an earlier check are also laid
                // out.
                view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, 480, 4000);
                return AppRobot.texts(view).contains(text);
            }
        });
    }

    /** Whether the view has a size and lies inside the window. */
    static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // at[1] is the view's top in window coordinates. Example: a 300 px view at y 1000 in a
        // 1280 px root ends at 1300, which is past 1280, so it counts as off screen. A zero-height
        // or hidden view is also rejected.
        return view.isShown() && view.getHeight() > 0 && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    /**
     * Nearby people, the other sex preselected; 筛选 opens the filter panel, tapping
     * 男 as well and 确定 closes it and drops the sex filter.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void nearbyPeopleWithFilters() {
        openFindTab().findViewById(R.id.fjdrView).performClick();
        Intent started = AppRobot.nextStarted();
        assertEquals(NearByUserActivity.class.getName(), started.getComponent().getClassName());
        Activity near = AppRobot.open(started);
        View list = near.findViewById(R.id.swipeRefreshListView);
        View panel = near.findViewById(R.id.find_condintion_choose_include);
        // Before the filter arrow is tapped, the list and the arrow must fit in the 360x640 dp
        // window, and the panel and its confirm button must be hidden.
        assertTrue(onScreen(list) && onScreen(near.findViewById(R.id.findArrowLL)));
        assertFalse(panel.isShown() || near.findViewById(R.id.sureBtn).isShown());
        waitForText(list, "小红");
        List<String> shown = AppRobot.texts(list);
        // The whole text list serves as the failure message, so a miss shows what the list did
        // hold.
        assertTrue(shown.toString(), shown.contains("丽丽"));
        assertFalse(shown.contains("阿强"));

        // ButterKnife's click listeners take one click per main-loop turn
        near.findViewById(R.id.findArrowLL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each control of the opened panel must lie inside the window. The resource entry name
        // says which control failed.
        for (int id : new int[]{R.id.ageSeekBar, R.id.disSeekBar, R.id.sexMaleTv, R.id.hasMarriageTv, R.id.occjzryTv, R.id.sureBtn}) {
            assertTrue(near.getResources().getResourceEntryName(id), onScreen(near.findViewById(id)));
        }
        // Taps the male option, then the confirm button, idling after each tap so the second click
        // is not swallowed.
        for (int id : new int[]{R.id.sexMaleTv, R.id.sureBtn}) {
            near.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(panel.isShown());
        // Dropping the sex filter lets a male entry into the list, and the wait lets the reload
        // finish.
        waitForText(list, "阿强");
        shown = AppRobot.texts(list);
        assertTrue(shown.contains("小红"));
        assertFalse("the user's own entry is dropped", shown.contains("小明"));

        // the age bar keeps its upper thumb where it was dragged when it is laid out again
        near.findViewById(R.id.findArrowLL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View age = near.findViewById(R.id.ageSeekBar);
        // The bar must already be laid out, because Bitmap.createBitmap rejects a zero width or
        // height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(age.getWidth(), age.getHeight(), Bitmap.Config.ARGB_8888));
        long t = SystemClock.uptimeMillis();
        float y = age.getHeight() / 2f;
        // Pressing at width - 1 grabs the upper thumb at the right end. Moving to the middle and
        // releasing 30 ms later completes the drag.
        age.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, age.getWidth() - 1, y, 0));
        age.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, age.getWidth() / 2f, y, 0));
        age.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, age.getWidth() / 2f, y, 0));
        // Drawing once before and once after the forced relayout checks that the range text still
        // holds the dragged value after the bar is laid out again.
        age.draw(canvas);
        age.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        age.draw(canvas);
        assertEquals("18-31", ((TextView) near.findViewById(R.id.rangeAgeTv)).getText().toString());
    }

    /**
     * Feeds a horizontal drag of dx px straight to onTouchEvent at a fixed height of 100,
     * bypassing parent interception. A positive dx is a right swipe.
     */
    private static void swipe(CardStack stack, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = stack.getWidth() / 2f;
        stack.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        stack.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, 100, 0));
        stack.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, 100, 0));
    }

    /**
     * The recommendation cards show the women not yet swiped; the first right swipe only opens the
     * guide, the next one likes 小红, who liked 小明 already, so the mutual-like screen opens.
     */
    @Test
    public void recommendationCardsSwipe() {
        // The recommendation entry of the tab must start the card screen.
        openFindTab().findViewById(R.id.oyView).performClick();
        Intent started = AppRobot.nextStarted();
        assertEquals(OuYuActivity.class.getName(), started.getComponent().getClassName());
        final Activity ouyu = AppRobot.open(started);
        // the guide is opened unless it is on top already, which the fragment asks the task list
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(ouyu, OuYuActivity.class);
        shadowOf((ActivityManager) ouyu.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // The card stack is the container whose rows hold the card texts the wait searches.
        final CardStack stack = (CardStack) ouyu.findViewById(R.id.container);
        waitForText(stack, "小红");

        // A 400 px right swipe. The first one only starts the guide screen, with no like.
        swipe(stack, 400);
        assertEquals(RecommendGuideActivity.class.getName(), AppRobot.nextStarted().getComponent().getClassName());
        // A second right swipe likes the top card. Since that user already liked the signed-in
        // user, the mutual-like screen starts.
        swipe(stack, 400);
        Intent like = AppRobot.nextStarted();
        assertEquals(LikeEachOtherActivity.class.getName(), like.getComponent().getClassName());
        // The started intent carries the liked card as a serialized Recommend under "recommend".
        assertEquals("小红", ((Recommend) like.getSerializableExtra("recommend")).nickName);
    }

    /** Community figures, a row opens the figure's page. */
    @Test
    public void communityFigures() {
        openFindTab().findViewById(R.id.gsrwView).performClick();
        Intent started = AppRobot.nextStarted();
        assertEquals(FigureUserActivity.class.getName(), started.getComponent().getClassName());
        Activity figures = AppRobot.open(started);
        View list = figures.findViewById(R.id.swipeRefreshListView);
        // Waits for one figure's entry, after which the other figure's entry must already be
        // present from the same load.
        waitForText(list, "读书会发起人丽丽");
        assertTrue(AppRobot.texts(list).contains("跑步达人小明"));
    }

    /**
     * The activity centre below the entries; a talk link opens the talk, a web link the web page.
     */
    @Test
    public void activityCentre() {
        View find = openFindTab();
        ListView list = (ListView) find.findViewById(R.id.find_act_list);
        waitForText(list, "春季交友会");
        assertTrue(AppRobot.texts(list).contains("周末城市徒步"));
        // rows follow the header: 1 is 周末城市徒步 (talk link), 2 is 春季交友会 (web link)
        list.getAdapter().getView(1, null, list).findViewById(R.id.picIV).performClick();
        Intent talk = AppRobot.nextStarted();
        assertEquals(TalkListActivity.class.getName(), talk.getComponent().getClassName());
        // The talk link carries the talk's name under "talk_name".
        assertEquals("周末去哪儿", talk.getStringExtra("talk_name"));
        list.getAdapter().getView(2, null, list).findViewById(R.id.picIV).performClick();
        // A web link starts the in-app browser instead.
        assertEquals(XGSWebViewActivity.class.getName(), AppRobot.nextStarted().getComponent().getClassName());
    }
}
