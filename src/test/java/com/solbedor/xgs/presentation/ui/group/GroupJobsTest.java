/*
 * Group tests, plus the shared UI helpers that FriendJobsTest also imports. Navigation works by
 * catching intents: a test performs an action, started takes the next started intent of the
 * expected class, and AppRobot.open builds that activity so the test continues on it. Views are
 * found by exact text through a recursive walk of the visible view tree. Clicks climb to the
 * nearest parent with a listener, or go through the enclosing ListView as an item click. Waits
 * poll conditions through AppRobot.waitFor, while click, tapDialog and box first idle the main
 * looper so posted work and layout have been applied. Layout checks compare window rectangles in
 * px with the dp screen size set by the @Config qualifier, scaled by density.
 */
package com.solbedor.xgs.presentation.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.solbedor.xgs.AppRobot;
import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.fragment.MainFragmentActivity;
import com.solbedor.xgs.presentation.ui.CropGroupAvatarActivity;
import com.solbedor.xgs.presentation.ui.XGSLoginActvity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.concurrent.Callable;

/** Groups (circles), from the signed-in main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GroupJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test.
        AppRobot.enableClicks();
    }

    /** My groups → group plaza (categories) → search → group home with its topics, on a phone. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myGroupsCategoriesSearchAndHome() {
        Activity main = AppRobot.open(signInAs(AppRobot.PHONE, AppRobot.PASSWORD));
        // userGroup on the main screen opens the signed-in user's own groups.
        click(main, R.id.userGroup);
        Activity mine = AppRobot.open(started(UserGroupListActivity.class));
        waitText(mine, "北京跑团");

        // The plaza entry shows categories and listed groups, checked by a category and a group
        // text.
        tap(mine, "圈子广场");
        Activity plaza = AppRobot.open(started(GroupPizzActivity.class));
        waitText(plaza, "同城生活");
        waitText(plaza, "每周六奥森晨跑");

        ((EditText) plaza.findViewById(R.id.searchStr)).setText("跑团");
        // Search starts a separate result screen.
        click(plaza, R.id.btnSearch);
        Activity result = AppRobot.open(started(GroupSearchResultActivity.class));
        waitText(result, "北京跑团");

        tap(result, "北京跑团");
        final Activity home = AppRobot.open(started(GroupDetailFragmentActivity.class));
        // on a phone the group's last topic is reached by scrolling down
        final ListView topics = ((GroupTopicFragment) ((GroupDetailFragmentActivity) home).topicFragment).mListView.getListView();
        // Each poll selects the last row again, then looks for the last topic's text, so topics
        // that arrive late are still scrolled to.
        AppRobot.waitFor("the last topic", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                topics.setSelection(topics.getCount() - 1);
                return find(home.getWindow().getDecorView(), "新买的跑鞋到了,周六约跑") != null;
            }
        });

        // a double tap on the title row, which holds the title, brings the list back to the top
        assertTrue(topics.getFirstVisiblePosition() > 0);
        // relativeLayout is the title row; its only text must be 最新发表, which shows the right view
        // was picked.
        View titleRow = home.findViewById(R.id.relativeLayout);
        assertEquals(Collections.singletonList("最新发表"), AppRobot.texts(titleRow));
        // Two clicks with no looper idle between them count as a double tap.
        titleRow.performClick();
        titleRow.performClick();
        // Idling lets the scroll back to the top apply before the position is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, topics.getFirstVisiblePosition());
    }

    /**
     * A group created by one user (avatar picked and
     * cropped) is found by search and joined by another, a third joins through the invite; the
     * member list shows all three, a member exits and the owner removes another.
     */
    @Test
    public void createdGroupIsJoinedBySearchAndInviteAndListsItsMembers() throws Exception {
        // GroupCreateActivity has no caller in the program: it is opened as a category page would.
        signInAs(AppRobot.PHONE, AppRobot.PASSWORD);
        // The nanoTime suffix makes a new name for each run while keeping it short. For example, a
        // nanoTime ending 56789 gives 6789, so the name has six characters, inside the
        // ten-character limit.
        String name = "晨读" + (System.nanoTime() % 10000);
        // Opened directly with category 1 in the group_cate_id extra.
        Activity form = AppRobot.open(new Intent(RuntimeEnvironment.getApplication(), GroupCreateActivity.class).putExtra("group_cate_id", 1));
        ((EditText) form.findViewById(R.id.group_name)).setText(name);
        ((EditText) form.findViewById(R.id.group_desc)).setText("每天早上读一章");
        // Chooses the normal join permission.
        click(form, R.id.permission_normal_layout);
        click(form, R.id.add_photo_layout);
        // Picks the local-pictures item from the photo source dialog, which starts an activity for
        // a result.
        tapDialog("本地图片");
        // The pick is taken from Robolectric's record and answered by hand with a file Uri for a
        // freshly written PNG.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // That result makes the form start the crop screen.
        Intent cropIntent = started(CropGroupAvatarActivity.class);
        Activity crop = AppRobot.open(cropIntent);
        click(crop, R.id.menu_use);
        waitFinished(crop);
        // The crop's own result code and intent are handed back to the form the same way.
        shadowOf(form).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        click(form, R.id.to_add_group);
        // A complete form finishes after creating the group.
        waitFinished(form);

        // the creator invites a friend from the group's info screen
        Activity main = AppRobot.open(started(MainFragmentActivity.class));
        // groupInfo walks from the drawer to the new group's info screen.
        Activity info = groupInfo(main, name);
        click(info, R.id.invite_friend_layout);
        Activity invite = AppRobot.open(started(InviteJoinGroupActivity.class));
        waitText(invite, "小红");
        tap(invite, "小红");
        tap(invite, "确定");
        // Picking the friend and confirming sends the invite and finishes the invite screen.
        waitFinished(invite);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());

        // another user finds it in the plaza and joins
        main = AppRobot.open(signInAs("13800000003", "qiang888"));
        // A second account takes the plaza search path to join.
        click(main, R.id.userGroup);
        Activity mine = AppRobot.open(started(UserGroupListActivity.class));
        waitText(mine, "北京跑团");
        tap(mine, "圈子广场");
        Activity plaza = AppRobot.open(started(GroupPizzActivity.class));
        ((EditText) plaza.findViewById(R.id.searchStr)).setText(name);
        click(plaza, R.id.btnSearch);
        Activity result = AppRobot.open(started(GroupSearchResultActivity.class));
        waitText(result, name);
        tap(result, name);
        Activity home = AppRobot.open(started(GroupDetailFragmentActivity.class));
        click(home, R.id.join_group);
        // Joining succeeds at once, with no review step.
        waitToast("加入成功");

        // the invited friend accepts from the chat message (MessageAdapter's intent)
        signInAs("13800000002", "hong2024");
        // The accept screen gets the group object that the joiner's home screen holds, cast to
        // Serializable for the extra, together with the inviter's id.
        Intent message = new Intent(RuntimeEnvironment.getApplication(), AcceptGroupInviteActivity.class)
                .putExtra("group", (Serializable) ((GroupDetailFragmentActivity) home).group).putExtra("senderUserId", "1001");
        Activity accept = AppRobot.open(message);
        click(accept, R.id.acceptBtn);
        // Accepting starts the group's home screen.
        home = AppRobot.open(started(GroupDetailFragmentActivity.class));
        tapId(home, R.id.group_dis);
        final Activity memberInfo = AppRobot.open(started(GroupInfoActivity.class));
        // The exit button appears only once the screen knows the viewer is a member, so the test
        // waits for it.
        AppRobot.waitFor("the exit button for a member", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return memberInfo.findViewById(R.id.btn_exit_group).getVisibility() == View.VISIBLE;
            }
        });
        info = memberInfo;
        click(info, R.id.memberfl);
        Activity members = AppRobot.open(started(GroupMemberUserActivity.class));
        waitText(members, "小明");
        waitText(members, "阿强");
        // The member list must show all three members.
        waitText(members, "小红");

        // the member exits and lands on the main screen
        click(info, R.id.btn_exit_group);
        // Confirming the exit starts the main screen.
        tapDialog("确定");
        started(MainFragmentActivity.class);

        // the owner removes a member by a long press in the member list
        info = groupInfo(AppRobot.open(signInAs(AppRobot.PHONE, AppRobot.PASSWORD)), name);
        // Back as the owner, the member list is opened from the group's info screen.
        click(info, R.id.memberfl);
        final Activity list = AppRobot.open(started(GroupMemberUserActivity.class));
        waitText(list, "阿强");
        View row = find(list.getWindow().getDecorView(), "阿强");
        while (!row.isLongClickable()) row = (View) row.getParent();
        // The loop climbed to the first long-clickable ancestor, the row that owns the long-press
        // handler.
        row.performLongClick();
        tapDialog("删除成员");
        waitToast("删除成功");
        // find returns null once the row is gone; this is checked right after the toast, with no
        // wait.
        assertTrue(find(list.getWindow().getDecorView(), "阿强") == null);
    }

    /**
     * The owner sets the join permission and adds an admin from the group's info
     * screen, on a phone; friends already in the group are marked in the invite list.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ownerChangesJoinPermissionAndAdmins() {
        Activity main = AppRobot.open(signInAs(AppRobot.PHONE, AppRobot.PASSWORD));
        // The group info screen is reached through groupInfo from the main screen.
        Activity info = groupInfo(main, "北京跑团");
        click(info, R.id.invite_friend_layout);
        Activity invite = AppRobot.open(started(InviteJoinGroupActivity.class));
        waitText(invite, "阿强");
        // Exactly two friends are already members, each labelled 已加入.
        assertEquals(2, Collections.frequency(AppRobot.texts(invite), "已加入"));
        View joinedRow = (View) find(invite.getWindow().getDecorView(), "已加入").getParent();
        // The joined row must end left of the index sidebar, so the letters overlap neither the
        // label nor the pick box.
        assertTrue("the letters leave 已加入 and the pick box clear", box(joinedRow).right <= box(invite.findViewById(R.id.sidebar)).left);
        TextView permission = (TextView) info.findViewById(R.id.join_permission_text);
        assertEquals("允许任何人加入", permission.getText().toString());
        // Opening the permission choices shows them on the same screen.
        click(info, R.id.join_permission_layout);
        waitText(info, "需要身份验证");
        tap(info, "需要身份验证");
        waitToast("修改成功");
        assertEquals("需要身份验证", permission.getText().toString());
        // Clearing the toast record stops the first 修改成功 from satisfying the second wait.
        ShadowToast.reset();
        click(info, R.id.join_permission_layout);
        // Seeing 取消 shows the choice dialog is up before the pick.
        waitText(info, "取消");
        tap(info, "允许任何人加入");
        waitToast("修改成功");

        // admins: the owner adds a member as admin, then deletes that admin again
        waitText(info, "小红");
        // addLL is the add slot in the admin row.
        click(info, R.id.addLL);
        // The intent is kept so the result can be handed back to the info screen later.
        Intent pick = started(GroupManagerSetActivity.class);
        Activity managers = AppRobot.open(pick);
        waitText(managers, "阿强");
        // Before any pick, neither the cancel nor the submit control is showing.
        assertFalse(AppRobot.texts(managers).contains("取消"));
        assertFalse(AppRobot.texts(managers).contains("提交"));
        tap(managers, "阿强");
        // One pick turns the submit label into 提交(1) and puts one child into bLL1.
        assertEquals(1, Collections.frequency(AppRobot.texts(managers), "提交(1)"));
        assertEquals(1, ((ViewGroup) managers.findViewById(R.id.bLL1)).getChildCount());
        // the search layer covers the member list and its heads bar; its results fill the rest
        click(managers, R.id.searchLL);
        ((EditText) managers.findViewById(R.id.inputEt)).setText("阿强");
        // Results arrive asynchronously, so the list is polled until it has children.
        click(managers, R.id.search1Btn);
        final ListView results = (ListView) managers.findViewById(R.id.searchResultLv);
        AppRobot.waitFor("search results", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.getChildCount() > 0;
            }
        });
        // The search layer's box must fully contain mLL1, the part it covers.
        assertTrue(box(managers.findViewById(R.id.sLL)).contains(box(managers.findViewById(R.id.mLL1))));
        // The first result must have height, and mLL2 must end within the 640 dp screen. For
        // example, at density 2 the limit is 1280 px.
        assertTrue(box(results.getChildAt(0)).height() > 0 && box(managers.findViewById(R.id.mLL2)).bottom <= 640 * density(managers));
        click(managers, R.id.cancleBtn);
        // Cancelling the search hides the cancel control again.
        assertFalse(AppRobot.texts(managers).contains("取消"));
        // selectBtn1 submits the pick, which finishes the screen with 添加成功.
        click(managers, R.id.selectBtn1);
        waitFinished(managers);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The result is handed back by hand, as with the crop screen.
        shadowOf(info).receiveResult(pick, shadowOf(managers).getResultCode(), shadowOf(managers).getResultIntent());
        waitText(info, "阿强");
        // one row: three admins with their names, then the add slot, inside the screen's width
        int[] row = {R.id.nameTv1, R.id.nameTv2, R.id.nameTv3, R.id.addLL};
        // Each name cell and the add slot must have height, end within 360 dp of width, stay
        // inside ll1's bottom, and start at or right of the previous cell's right edge, so all
        // four sit in one row without overlap.
        for (int i = 0; i < row.length; i++) {
            Rect cell = box(info.findViewById(row[i]));
            assertTrue(cell.height() > 0 && cell.right <= 360 * density(info) && cell.bottom <= box(info.findViewById(R.id.ll1)).bottom);
            if (i > 0) assertTrue(cell.left >= box(info.findViewById(row[i - 1])).right);
        }
        // The new admin fills the third slot.
        assertEquals("阿强", ((TextView) info.findViewById(R.id.nameTv3)).getText().toString());
        // delIv3 deletes that admin after a confirm.
        click(info, R.id.delIv3);
        tapDialog("确定");
        waitToast("删除成功");
        assertTrue(find(info.getWindow().getDecorView(), "阿强") == null);
    }

    /** The owner of a group agrees to an application. */
    @Test
    public void ownerApprovesAnApplication() {
        signInAs("13800000004", "lili6666");
        // The group message inbox is opened directly.
        final Activity inbox = AppRobot.open(GroupMsgActivity.class);
        waitText(inbox, "我也是吃货");
        View row = find(inbox.getWindow().getDecorView(), "我也是吃货");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        // The approve button belongs to the ListView row that holds the application text.
        row.findViewById(R.id.btnApprove).performClick();
        waitToast("操作成功");
        // After approval the row leaves the list on the open screen.
        AppRobot.waitFor("the row to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(inbox.getWindow().getDecorView(), "我也是吃货") == null;
            }
        });
        // handled, the request stays listed without its buttons, beside no no-data text
        Activity again = AppRobot.open(GroupMsgActivity.class);
        // A freshly opened inbox lists the application again, now handled.
        waitText(again, "我也是吃货");
        row = find(again.getWindow().getDecorView(), "我也是吃货");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        // The check fails if either the approve button or the no-data text is showing.
        assertFalse(row.findViewById(R.id.btnApprove).isShown() || again.findViewById(R.id.noDataText).isShown());
    }

    /** G3, G5, G7, G11 rules: a private group stays shut, a reviewed group takes an application, non-members see no member list; the create form checks its fields. */
    @Test
    public void joinAndCreateRules() {
        Activity main = AppRobot.open(signInAs(AppRobot.PHONE, AppRobot.PASSWORD));
        click(main, R.id.userGroup);
        Activity mine = AppRobot.open(started(UserGroupListActivity.class));
        waitText(mine, "北京跑团");
        tap(mine, "圈子广场");
        Activity plaza = AppRobot.open(started(GroupPizzActivity.class));
        ((EditText) plaza.findViewById(R.id.searchStr)).setText("读书");
        click(plaza, R.id.btnSearch);
        Activity result = AppRobot.open(started(GroupSearchResultActivity.class));
        waitText(result, "读书会");
        tap(result, "读书会");
        // The private group answers the tap with a toast, which is read at once.
        assertEquals("非圈内成员不能查看隐私圈", ShadowToast.getTextOfLatestToast());

        ((EditText) plaza.findViewById(R.id.searchStr)).setText("美食");
        // The plaza screen is still usable for a second search.
        click(plaza, R.id.btnSearch);
        result = AppRobot.open(started(GroupSearchResultActivity.class));
        waitText(result, "上海美食");
        tap(result, "上海美食");
        Activity reviewed = AppRobot.open(started(GroupDetailFragmentActivity.class));
        waitText(reviewed, "吃遍上海的大街小巷");
        // tapId climbs from group_dis to the nearest view with a listener.
        tapId(reviewed, R.id.group_dis);
        Activity info = AppRobot.open(started(GroupInfoActivity.class));
        // A non-member asking for the member list gets a toast instead.
        click(info, R.id.memberfl);
        assertEquals("加入圈子，才能查看成员！", ShadowToast.getTextOfLatestToast());
        click(reviewed, R.id.join_group);
        waitToast("申请已提交,请等待圈主审核");
        // The join button stays visible while the application waits for review.
        assertEquals(View.VISIBLE, reviewed.findViewById(R.id.join_group).getVisibility());

        // The eleven-character name breaks the 1 to 10 rule.
        Activity form = AppRobot.open(new Intent(RuntimeEnvironment.getApplication(), GroupCreateActivity.class).putExtra("group_cate_id", 2));
        ((EditText) form.findViewById(R.id.group_name)).setText("一二三四五六七八九十百");
        ((EditText) form.findViewById(R.id.group_desc)).setText("简介");
        click(form, R.id.to_add_group);
        assertEquals("圈子名称必须是1-10个文字", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.group_name)).setText("一二三");
        // With a valid three-character name and no logo, the logo check is what fails.
        click(form, R.id.to_add_group);
        assertEquals("请上传圈子logo", ShadowToast.getTextOfLatestToast());
        // Neither failed submit finishes the form.
        assertFalse(form.isFinishing());
    }

    /**
     * Goes from the main screen through the drawer's group list to the named group's home, then to
     * its info screen. Each step waits for the name so the next tap finds loaded content, which
     * means the group must be in the signed-in user's own list.
     */
    public static Activity groupInfo(Activity main, String name) {
        click(main, R.id.userGroup);
        Activity mine = AppRobot.open(started(UserGroupListActivity.class));
        waitText(mine, name);
        tap(mine, name);
        Activity home = AppRobot.open(started(GroupDetailFragmentActivity.class));
        waitText(home, name);
        tapId(home, R.id.group_dis);
        Activity info = AppRobot.open(started(GroupInfoActivity.class));
        waitText(info, name);
        return info;
    }

    /** Where the view lies in its window, in px. */
    static Rect box(View view) {
        // Idles first so pending layout is applied. For example, a 100×40 view at (10, 50) gives
        // left 10, top 50, right 110, bottom 90.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * Pixels per dp; tests multiply dp sizes by it to compare with box results.
     */
    static float density(Activity screen) {
        return screen.getResources().getDisplayMetrics().density;
    }

    /**
     * Writes a 300×300 PNG of one colour to a temp file for the avatar pick; PNG is lossless, so
     * the quality of 100 has no effect.
     */
    public static File picture() throws Exception {
        File file = File.createTempFile("logo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 160, 90));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Signs a seed user in through the account-and-password screen; returns the screen it opens. */
    public static Intent signInAs(String phone, String password) {
        // Starts the server itself, so callers need no separate start. Returns the main screen's
        // intent without opening it, so tests that only need the account can skip opening.
        AppRobot.startServer();
        Activity login = AppRobot.open(XGSLoginActvity.class);
        ((EditText) login.findViewById(R.id.login_account)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        click(login, R.id.login_button);
        return started(MainFragmentActivity.class);
    }

    /** The next started screen of that class (the sign-in also restarts the main screen). */
    public static Intent started(Class<?> screen) {
        // Sign-in starts more than one screen, so up to six intents are taken and skipped until
        // one names the class; intents without a component are passed over.
        for (int i = 0; i < 6; i++) {
            Intent next = AppRobot.nextStarted();
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
        }
        // After six intents with no match, fails with the screen's name.
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    public static void waitFinished(final Activity screen) {
        AppRobot.waitFor(screen.getClass().getSimpleName() + " to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isFinishing turns true as soon as finish is called, before the activity is
                // destroyed.
                return screen.isFinishing();
            }
        });
    }

    public static void waitToast(final String text) {
        AppRobot.waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exact match against the latest toast only, as in UserProfileJobsTest.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    public static void tapDialog(String text) {
        // Idles so a dialog shown from a post already exists when the latest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), text);
        assertTrue("no \"" + text + "\" in the dialog", view != null);
        // A list dialog's item has no listener of its own, so the click goes through the ListView
        // with the item's position.
        if (view.getParent() instanceof ListView) {
            ListView list = (ListView) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
    }

    public static void tapId(Activity screen, int id) {
        View view = screen.findViewById(id);
        // Climbs to the nearest ancestor with a click listener and stops at the root; if none has
        // one, the root's performClick runs no listener.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    // ---- helpers ----

    public static void waitText(final Activity screen, final String text) {
        AppRobot.waitFor("\"" + text + "\" on " + screen.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Needs an exact match of a whole TextView's text, unlike UserProfileJobsTest's
                // substring check.
                return find(screen.getWindow().getDecorView(), text) != null;
            }
        });
    }

    /** Clicks the view showing the text, or its nearest clickable parent. */
    public static void tap(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        // On failure, the message lists every text the screen shows.
        assertTrue("no \"" + text + "\" on " + AppRobot.texts(screen), view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            // Reaching a ListView first means the item has no listener of its own, so it is
            // clicked as a list item; a listener found lower down takes precedence.
            if (view.getParent() instanceof ListView) {
                ListView list = (ListView) view.getParent();
                list.performItemClick(view, list.getPositionForView(view), 0);
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }


    /** Clicks the view of that id after the main looper has run (ButterKnife lets one click through a frame). */
    public static void click(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // Works by id only, with no climbing, so the view itself must handle the click.
        screen.findViewById(id).performClick();
    }

    /**
     * Depth-first search that returns the first visible TextView, buttons included, whose whole
     * text equals text. A view that is not VISIBLE cuts off its whole subtree, so hidden rows are
     * never matched, and the result is null when nothing matches.
     */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
