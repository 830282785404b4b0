/*
 * Robolectric tests drive the red-envelope dating flow through the app's real screens, against the
 * server that AppRobot starts. The flow covers signing in, reaching the pool from the find tab,
 * answering the question chat once, browsing, paging and filtering the pool, opening candidates,
 * and editing one's own profile and identity check. The static helpers chain together: signInAs
 * yields the main activity, enterPool or memberPool yields the pool, home yields the member's home
 * and editPage yields the edit screen. Each helper waits on a visible condition before returning,
 * so the next step sees loaded data. Started activities are taken in order from the application's
 * queue through AppRobot.nextStarted, so every helper relies on its click starting exactly the
 * screen it reads next.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbedor.xgs.AppRobot;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.redbean.PoolItem;
import com.solbedor.xgs.domain.event.EventSender;
import com.solbedor.xgs.presentation.adapter.BaseHolderAdapter;
import com.solbedor.xgs.presentation.module.hybird.XGSWebViewActivity;
import com.solbedor.xgs.presentation.ui.MeOccuInfoActivity;
import com.solbedor.xgs.presentation.ui.UserInfoActivity;
import com.solbedor.xgs.presentation.ui.XGSLoginActvity;
import com.solbedor.xgs.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Each test builds its own state through sign-in; tests that need an existing member plant the
 * joined flag through PrefUtil instead of going through the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeJobsTest {

    /** ButterKnife re-enables clicks on the next looper turn, which a test ending after a click never runs. */
    @org.junit.Before
    public void clicksEnabled() throws Exception {
        // Runs before every test, so a click left disabled by the previous test's last tap cannot
        // swallow this test's first tap.
        AppRobot.enableClicks();
    }

    /** Signs in and opens the main screen. */
    static FragmentActivity signInAs(String phone, String password) {
        // The server has to be running before the login screen sends its request.
        AppRobot.startServer();
        Activity login = AppRobot.open(XGSLoginActvity.class);
        ((EditText) login.findViewById(R.id.login_account)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // Both fields are filled before the click because login reads them when the button is
        // pressed.
        login.findViewById(R.id.login_button).performClick();
        // The login click is expected to start the main screen as the next queued activity;
        // opening that intent gives the FragmentActivity the other helpers tap through.
        return (FragmentActivity) AppRobot.open(AppRobot.nextStarted());
    }

    /** Find tab, red-envelope entry. */
    static Activity tapRedEnvelope(final FragmentActivity main) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The queue of started activities is emptied just above, so the nextStarted call below
        // returns the screen that the hbView tap starts, not one left over from sign-in.
        main.findViewById(R.id.main_menu_ll_find).performClick();
        // hbView only exists once the find tab has been shown, so its presence is polled before it
        // is tapped.
        AppRobot.waitFor("the find tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.hbView) != null;
            }
        });
        main.findViewById(R.id.hbView).performClick();
        // Returns whatever the entry starts: the question chat on a first visit, or the pool
        // itself once the user has joined.
        return AppRobot.open(AppRobot.nextStarted());
    }

    /** The pool, after the question chat the first time. */
    static RedDenvelopePool enterPool(FragmentActivity main) {
        Activity first = tapRedEnvelope(main);
        if (first instanceof SimulateChatActivity) {
            // Eight answers walk through the whole chat, the same count
            // enterPoolThroughQuestionChat uses; after the last one the chat starts the pool.
            for (int i = 0; i < 8; i++) answer((SimulateChatActivity) first);
            first = AppRobot.open(AppRobot.nextStarted());
        }
        // The cast throws ClassCastException if the entry or the chat started anything other than
        // the pool.
        final RedDenvelopePool pool = (RedDenvelopePool) first;
        AppRobot.waitFor("the pool", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the main looper by 200 ms so the pool's load callbacks can
                // run; the pool counts as ready once it has at least one row and its refresh
                // indicator has stopped.
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                return pool.poolAdapter.getItemCount() > 0 && !pool.swipeRefreshLayout.isRefreshing();
            }
        });
        return pool;
    }

    /** Taps the first answer offered. */
    static void answer(final SimulateChatActivity chat) {
        AppRobot.waitFor("an answer panel", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Advancing the looper one second per poll gives the chat time to post its next
                // question and answer panel.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return chat.answerContainer.getChildCount() > 0;
            }
        });
        // Only the first panel is used, and it is answered without looking at its content.
        View panel = chat.answerContainer.getChildAt(0);
        View sure = panel.findViewById(R.id.sureBtn);
        // A panel with sureBtn is confirmed as it stands; otherwise the first child of atv2 is
        // tapped when atv2 is visible, falling back to atv1.
        if (sure != null) {
            sure.performClick();
        } else {
            View option = panel.findViewById(R.id.atv2).getVisibility() == View.VISIBLE ? panel.findViewById(R.id.atv2) : panel.findViewById(R.id.atv1);
            ((ViewGroup) option).getChildAt(0).performClick();
        }
    }

    /** Taps that user's row; returns the screen it starts. */
    static Activity tapRow(RecyclerView list, String userId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Rows are matched by data rather than by views on screen: mDatas gives the count and
        // getItem the PoolItem, so rows outside the visible area are found too.
        for (int i = 0; i < ((BaseHolderAdapter) adapter).mDatas.size(); i++) {
            Object item = ((BaseHolderAdapter) adapter).getItem(i);
            // Null items are skipped, and the first row whose userId equals the given id wins.
            if (item != null && userId.equals(((PoolItem) item).userId)) {
                // A fresh holder is created and bound to the matching position, so its itemView
                // carries that row's click listener even when the RecyclerView has not laid the
                // row out.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                holder.itemView.performClick();
                return AppRobot.open(AppRobot.nextStarted());
            }
        }
        // A missing user fails the test with the id in the message.
        throw new AssertionError("no row of " + userId);
    }

    static void idle() {
        // Runs every task on the main looper that is due now, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Builds a 40x40 single-colour bitmap; the file's extension comes only from the name
        // given, so identityVerification can store the same PNG bytes under a .txt name.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc3366);
        FileOutputStream out = new FileOutputStream(file);
        // PNG compression is lossless, so the quality value 90 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        // The stream is closed before the path is returned, so the file is complete when the app
        // reads it.
        out.close();
        return file.getAbsolutePath();
    }

    @Test
    public void enterPoolThroughQuestionChat() {
        FragmentActivity main = signInAs(AppRobot.PHONE, AppRobot.PASSWORD);
        Activity first = tapRedEnvelope(main);
        assertTrue(first instanceof SimulateChatActivity);
        SimulateChatActivity chat = (SimulateChatActivity) first;
        // The first-offered choices are expected to record a height of 170 and university
        // education in chat.answers.
        for (int i = 0; i < 8; i++) answer(chat);
        assertEquals("170", chat.answers.get("userHeight"));
        assertEquals("university", chat.answers.get("userEduc"));
        boolean pool = false;
        // The loop drains every started activity, beginning with nextStarted; the test only
        // requires that the pool is among them.
        for (Intent next = AppRobot.nextStarted(); next != null; next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            pool |= next.getComponent().getClassName().equals(RedDenvelopePool.class.getName());
        }
        assertTrue(pool);
        // The chat finishes itself after handing over to the pool.
        assertTrue(chat.isFinishing());
        // joined: the entry now opens the pool itself
        Activity again = tapRedEnvelope(main);
        // Joining is remembered, so a second tap on the entry skips the chat.
        assertTrue(again instanceof RedDenvelopePool);
        RedEditInfoActivity edit = editPage(home((RedDenvelopePool) again));
        // An unfilled field keeps its placeholder text rather than showing an empty value.
        assertEquals("unfilled keeps its placeholder", "填写获取5积分", edit.mZfqkTV.getText().toString());
        assertEquals("填写获取5积分", edit.mTdxlTV.getText().toString());
        // The latest dialog is recorded before the tap so the assertion can tell a newly opened
        // dialog from one left by an earlier step.
        Dialog before = ShadowDialog.getLatestDialog();
        // tapOnScreen sends real touch events to the hint, so the tap has to reach it through
        // hit-testing.
        tapOnScreen(edit.dbhintTV);
        assertTrue("请输入宣言 opens the declaration", ShadowDialog.getLatestDialog() != before);
    }

    /** A seed member of the pool on a device that remembers joining. */
    static RedDenvelopePool memberPool(String phone, String password, String userId) {
        // The key HAS_JOIN_RED_POOL_ plus the user id marks the user as joined, so the entry opens
        // the pool directly and enterPool never enters its chat branch.
        PrefUtil.putBoolean(RuntimeEnvironment.getApplication(), "HAS_JOIN_RED_POOL_" + userId, true);
        return enterPool(signInAs(phone, password));
    }

    @Test
    public void poolPagesAndFiltersByCity() {
        final RedDenvelopePool pool = memberPool("13800000002", "hong2024", "1002");
        // The first page holds ten rows.
        assertEquals(10, pool.poolAdapter.getItemCount());
        // The first row's userId is kept so the wait can tell when the next batch has replaced the
        // page.
        final String first = pool.poolAdapter.getItem(0).userId;
        pool.findViewById(R.id.nextBtn).performClick();
        AppRobot.waitFor("the next batch", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                return !pool.swipeRefreshLayout.isRefreshing() && !first.equals(pool.poolAdapter.getItem(0).userId);
            }
        });
        // The second batch is shorter than a full page of ten.
        assertTrue(pool.poolAdapter.getItemCount() < 10);
        // After the status event with "2" has been delivered by idle, the next reload is expected
        // to return three rows located in 上海.
        EventSender.postStatus("2");
        idle();
        pool.findViewById(R.id.nextBtn).performClick();
        // One second of looper time lets the request started by the click begin before polling
        // starts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppRobot.waitFor("the Shanghai pool", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
                return !pool.swipeRefreshLayout.isRefreshing() && pool.poolAdapter.getItemCount() == 3;
            }
        });
        assertEquals("上海", pool.poolAdapter.getItem(0).userLocation);
        // Sets the status back to "1" and delivers it before the test ends.
        EventSender.postStatus("1");
        idle();
    }

    @Test
    public void peachBoardPages() {
        RedDenvelopePool pool = memberPool("13800000002", "hong2024", "1002");
        // thphb starts XGSWebViewActivity; only the path at the end of its url extra is checked,
        // so the host may differ.
        pool.findViewById(R.id.thphb).performClick();
        XGSWebViewActivity board = (XGSWebViewActivity) AppRobot.open(AppRobot.nextStarted());
        assertTrue(board.getIntent().getStringExtra("url").endsWith("/wap_v2.php/Business/BlindDateWap/peatchBoard"));
        idle();
        // wdzy starts the member's home, whose rhtsml and thphb rows each start a page whose url
        // extra ends with the expected path.
        pool.findViewById(R.id.wdzy).performClick();
        Activity home = AppRobot.open(AppRobot.nextStarted());
        home.findViewById(R.id.rhtsml).performClick();
        assertTrue(AppRobot.nextStarted().getStringExtra("url").endsWith("/wap_v2.php/Business/BlindDateWap/howToGetPeatch"));
        idle();
        home.findViewById(R.id.thphb).performClick();
        assertTrue(AppRobot.nextStarted().getStringExtra("url").endsWith("/wap_v2.php/Business/BlindDateWap/peatchBoard"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void candidateDetailAndDateRequest() {
        RedDenvelopePool pool = memberPool("13800000002", "hong2024", "1002");
        // The candidate is reached through its pool row, and the detail page is expected to show
        // its occupation text.
        RedUserInfoActivity detail = (RedUserInfoActivity) tapRow(pool.recyclerView, "2012");
        assertTrue(AppRobot.texts(detail).contains("律师"));
        // Before the envelope is opened, 拆红包 is the only action offered.
        assertEquals(Arrays.asList("拆红包"), offers(detail));
        // 可欣: verified, no declaration
        assertTrue(detail.statusIV.isShown() && detail.statusIV.getHeight() > 0);
        assertTrue(!detail.dbTV.isShown());
        assertEquals(2, markers(detail));
        // ckView opens the envelope; the result dialog must appear and contain the expected text.
        detail.findViewById(R.id.ckView).performClick();
        assertTrue(AppRobot.texts(waitDialog("成功拆出").getWindow().getDecorView()).contains("成功拆出2朵桃花"));
        // After opening, the page offers the chat and home actions instead, and all four section
        // markers are hidden.
        assertEquals(Arrays.asList("聊天", "TA的主页"), offers(detail));
        assertEquals(0, markers(detail));
        idle();
        detail.findViewById(R.id.tdzyView).performClick();
        final Activity home = AppRobot.open(AppRobot.nextStarted());
        assertTrue(home instanceof UserInfoActivity);
        // The profile loads asynchronously, so the test waits for both the occupation text and a
        // loaded head image.
        AppRobot.waitFor("the candidate's profile", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRobot.texts(home).contains("律师") && ((ImageView) home.findViewById(R.id.headIv)).getDrawable() != null;
            }
        });
        assertTrue(AppRobot.texts(home).contains("可欣"));
    }

    /** How many section markers the candidate's page shows. */
    static int markers(RedUserInfoActivity detail) {
        int shown = 0;
        // Counts only markers that are shown and have a positive height, so a marker that is
        // visible but has zero height is left out; for example, two such markers give 2 before
        // opening and 0 after.
        for (View v : new View[]{detail.dbCKView, detail.baseCKView, detail.lifeCKView, detail.zoyxCKView}) {
            if (v.isShown() && v.getHeight() > 0) shown++;
        }
        return shown;
    }

    /** Which of 拆红包, 聊天 and TA的主页 the candidate's page offers. */
    static List<String> offers(Activity detail) {
        // The assertions compare the result as an ordered list, so it has to follow the order of
        // the texts given here.
        return AppRobot.shown(detail, "拆红包", "聊天", "TA的主页");
    }

    @Test
    public void unverifiedRequestOffersIdentityCheck() {
        RedDenvelopePool pool = memberPool("13800000004", "lili6666", "1004");
        // For this account and candidate, opening ends in a dialog that holds authView, and
        // tapping it starts IDAuthActivity.
        RedUserInfoActivity detail = (RedUserInfoActivity) tapRow(pool.recyclerView, "2013");
        detail.findViewById(R.id.ckView).performClick();
        AppRobot.waitFor("the end dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getLatestDialog is null until some dialog has been shown, so it is checked
                // before its views are read.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.authView) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.authView).performClick();
        assertEquals(IDAuthActivity.class.getName(), AppRobot.nextStarted().getComponent().getClassName());
    }

    /** My home, from the pool, with its counters. */
    static RedHomePageActivity home(RedDenvelopePool pool) {
        pool.findViewById(R.id.wdzy).performClick();
        // Intents are taken from the queue until one targets RedHomePageActivity; any earlier ones
        // are dropped.
        Intent next = AppRobot.nextStarted();
        while (!next.getComponent().getClassName().equals(RedHomePageActivity.class.getName())) next = AppRobot.nextStarted();
        final RedHomePageActivity home = (RedHomePageActivity) AppRobot.open(next);
        AppRobot.waitFor("the home counters", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // homeInfo is only set once the counters arrive; later assertions read peatchNum
                // and bldateMeNum from it.
                return home.homeInfo != null;
            }
        });
        idle();
        return home;
    }

    static void clickUp(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // Climbs to the nearest ancestor that has a click listener, for labels like authTV whose
        // row handles taps rather than the text itself; idle then runs whatever the click posted.
        view.performClick();
        idle();
    }

    static Dialog waitDialog(final String text) {
        AppRobot.waitFor("a dialog with " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The dialog has to be showing and contain the text among its window's texts.
                return d != null && d.isShowing() && AppRobot.texts(d.getWindow().getDecorView()).toString().contains(text);
            }
        });
        // Returns the latest dialog again after waiting, which is the one the last poll accepted.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void myBlindDateHome() {
        RedHomePageActivity home = home(memberPool("13800000002", "hong2024", "1002"));
        assertEquals("马上分享", home.authTV.getText().toString());
        // patchNumTV must show peatchNum as its decimal string.
        assertEquals(String.valueOf(home.homeInfo.peatchNum), ((TextView) home.findViewById(R.id.patchNumTV)).getText().toString());
        assertTrue(home.homeInfo.bldateMeNum >= 1);
        // For this account authTV shows the share text, and tapping its clickable parent opens a
        // sheet with qqView visible.
        clickUp(home.authTV);
        assertEquals(View.VISIBLE, waitDialog("").findViewById(R.id.qqView).getVisibility());

        // A second sign-in within the same test, as another member, shows the other authTV text.
        RedHomePageActivity unverified = home(memberPool("13800000004", "lili6666", "1004"));
        assertEquals("马上认证", unverified.authTV.getText().toString());
    }

    @Test
    public void whoOpenedMeAndWhomIOpened() {
        RedHomePageActivity home = home(memberPool("13800000002", "hong2024", "1002"));
        home.findViewById(R.id.cwdr).performClick();
        // cwdr starts the list of members who opened this user's envelope; the list loads
        // asynchronously, so mDatas is polled with the looper advancing.
        final RedOpenMeActivity openedMe = (RedOpenMeActivity) AppRobot.open(AppRobot.nextStarted());
        AppRobot.waitFor("who opened me", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                return openedMe.adapter.mDatas.size() > 0;
            }
        });
        // A row in that list opens the same candidate detail screen as the pool.
        assertTrue(tapRow(openedMe.recyclerView, "1003") instanceof RedUserInfoActivity);
        idle();
        home.findViewById(R.id.wcdr).performClick();
        // wcdr starts the opposite list, the members whose envelopes this user opened.
        final RedMeOpenActivity iOpened = (RedMeOpenActivity) AppRobot.open(AppRobot.nextStarted());
        AppRobot.waitFor("whom I opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                return iOpened.adapter.mDatas.size() > 0;
            }
        });
        assertTrue(tapRow(iOpened.recyclerView, "1004") instanceof RedUserInfoActivity);
    }

    @Test
    public void shareMyRedEnvelopePage() {
        final RedDenvelopePool pool = memberPool("13800000002", "hong2024", "1002");
        // ckNumTV is polled until it is shown before clickUp reaches its clickable parent.
        AppRobot.waitFor("the share button", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pool.findViewById(R.id.ckNumTV).isShown();
            }
        });
        clickUp(pool.findViewById(R.id.ckNumTV));
        Dialog sheet = waitDialog("");
        // The share sheet hides wxView and shows sinaView.
        assertEquals(View.GONE, sheet.findViewById(R.id.wxView).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.sinaView).getVisibility());
        // Tapping qqView dismisses the sheet once the looper has run.
        sheet.findViewById(R.id.qqView).performClick();
        idle();
        assertTrue(!sheet.isShowing());
    }

    static void chooseItem(int position) {
        // The latest dialog must be an AlertDialog with a list; the item at position is clicked,
        // with position also passed as the id, and idle runs the choice's effects.
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, position, position);
        idle();
    }

    /** Taps the middle of the view on the screen. */
    static void tapOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Works out the view's centre in window coordinates; for a view at (20, 300) sized 320x48
        // the tap lands at (180, 324).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and then UP 50 ms later go to the root view, so whichever view covers the point
        // receives the tap, unlike performClick.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** My blind-date profile's edit page, from my home, once loaded. */
    static RedEditInfoActivity editPage() {
        // Signs in as the member whose profile the edit tests change.
        return editPage(home(memberPool("13800000003", "qiang888", "1003")));
    }

    static RedEditInfoActivity editPage(RedHomePageActivity home) {
        // bjgrxx starts the edit screen, which is ready once contentView becomes visible.
        home.findViewById(R.id.bjgrxx).performClick();
        final RedEditInfoActivity edit = (RedEditInfoActivity) AppRobot.open(AppRobot.nextStarted());
        AppRobot.waitFor("the profile", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.contentView.getVisibility() == View.VISIBLE;
            }
        });
        return edit;
    }

    @Test
    public void editBlindDateProfileWithPhotos() throws Exception {
        RedHomePageActivity home = home(memberPool("13800000003", "qiang888", "1003"));
        final RedEditInfoActivity edit = editPage(home);
        edit.dbTV.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et)).setText("");
        // With an empty declaration the positive button leaves the dialog open.
        input.findViewById(R.id.confirm_dialog_positive).performClick();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.et)).setText("周末一起爬山吧");
        // Drains anything the text change posted before confirming the non-empty declaration.
        idle();
        input.findViewById(R.id.confirm_dialog_positive).performClick();
        AppRobot.waitFor("the declaration", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "周末一起爬山吧".equals(edit.dbTV.getText().toString());
            }
        });
        idle();
        edit.findViewById(R.id.xlView).performClick();
        // Choosing list item 2 must show OptionDictionary.degreeTexts[2], which ties the list
        // positions to that array's order.
        chooseItem(2);
        AppRobot.waitFor("the education", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OptionDictionary.degreeTexts[2].equals(edit.xlTV.getText().toString());
            }
        });
        idle();
        edit.findViewById(R.id.sgView).performClick();
        // Confirming the height dialog without changes must show 170cm for this account.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        AppRobot.waitFor("the height shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "170cm".equals(edit.mSgTV.getText().toString());
            }
        });
        idle();
        // The photo count is taken before the upload so the wait can expect exactly one more.
        final int photos = edit.photoAdapter.getItemCount();
        edit.findViewById(R.id.uploadIV).performClick();
        Intent selector = AppRobot.nextStarted();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image("album1.png"));
        // The selector started by uploadIV is answered by hand, with the generated PNG's path in
        // the select_result list.
        shadowOf(edit).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        AppRobot.waitFor("the uploaded photo", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.photoAdapter.getItemCount() == photos + 1;
            }
        });
        // Reopening from the same home reloads the profile, so the education and declaration must
        // have been saved, not just shown.
        RedEditInfoActivity reopened = editPage(home);
        assertEquals(OptionDictionary.degreeTexts[2], reopened.xlTV.getText().toString());
        assertEquals("周末一起爬山吧", reopened.dbTV.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void editPageRowsScrollIntoReach() {
        RedEditInfoActivity edit = editPage();
        assertTrue(edit.recyclerView.getHeight() > 0);
        View bar = edit.findViewById(R.id.common_actionbar);
        for (int row : new int[]{R.id.xlView, R.id.xbView, R.id.sgView, R.id.srView, R.id.zyView, R.id.yjqkView, R.id.zfqkView, R.id.mcqkView, R.id.hsjhView, R.id.nlfwView,
                R.id.sgfwView, R.id.tdzfqkView, R.id.tdmcqkView, R.id.tdxlView}) {
            // Each row is scrolled into reach below the action bar before the tap, so the touch
            // lands on the row rather than on the bar or outside the screen.
            AppRobot.scrollTo(edit.findViewById(row), bar);
            Dialog before = ShadowDialog.getLatestDialog();
            tapOnScreen(edit.findViewById(row));
            // zyView starts MeOccuInfoActivity; every other row opens a dialog, which is dismissed
            // so that the next row's check sees a fresh one.
            if (row == R.id.zyView) {
                assertEquals(MeOccuInfoActivity.class.getName(), AppRobot.nextStarted().getComponent().getClassName());
            } else {
                assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
                ShadowDialog.getLatestDialog().dismiss();
            }
            idle();
        }
        // Tapping backView finishes the edit screen.
        tapOnScreen(edit.findViewById(R.id.backView));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void identityVerification() throws Exception {
        final RedHomePageActivity home = home(memberPool("13800000004", "lili6666", "1004"));
        // Tapping authTV on this account's home starts IDAuthActivity.
        clickUp(home.authTV);
        IDAuthActivity auth = (IDAuthActivity) AppRobot.open(AppRobot.nextStarted());
        auth.idBtn.performClick();
        idle();
        // idBtn opens a choice whose first item starts an ACTION_PICK intent.
        chooseItem(0);
        Intent gallery = AppRobot.nextStarted();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // PNG bytes stored under a .txt name are refused with a toast and nothing is submitted, so
        // the file name decides whether a picture is accepted.
        String text = image("id.txt");
        shadowOf(auth).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(text))));
        idle();
        assertEquals("请选择相片", ShadowToast.getTextOfLatestToast());
        assertTrue(!auth.submitted);
        // The same picture saved as .png is accepted: a confirm dialog appears, and submitted is
        // already true before confirming.
        shadowOf(auth).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(image("id.png")))));
        Dialog confirm = waitDialog("确定使用此图片申请身份认证");
        assertTrue(auth.submitted);
        // Confirming finishes the screen, and the home later changes authTV to the in-review text.
        confirm.findViewById(R.id.confirm_dialog_positive).performClick();
        assertTrue(auth.isFinishing());
        AppRobot.waitFor("in review", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "身份认证中".equals(home.authTV.getText().toString());
            }
        });
    }
}
