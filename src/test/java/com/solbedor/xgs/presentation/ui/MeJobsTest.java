/*
 * Robolectric tests that drive the signed-in user's own profile screens through AppRobot. They
 * sign in, open the profile from the main screen's drawer, edit fields or pick items, and check
 * that a freshly loaded profile shows the server's values. Robolectric only records activities
 * started for a result, so the helpers open each started intent by hand and returnResult feeds a
 * finished screen's result back to its caller. myProfile also stores the main screen in a shared
 * static field, which the tests that tap drawer entries rely on. Many tests end by setting a value
 * back, so later tests find the seed values again.
 */
package com.solbedor.xgs.presentation.ui;

import static com.solbedor.xgs.presentation.ui.UserProfileJobsTest.waitText;
import static com.solbedor.xgs.presentation.ui.UserProfileJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solbedor.xgs.AppRobot;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.OccuInfo;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.module.hybird.XGSWebViewActivity;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** My own profile page, reached from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * Set only by myProfile; tests that tap drawer entries on it (userTopic, userPhoto,
     * userFriend) must call myProfile first.
     */
    static Activity main;

    /** Signs in, taps my avatar in the drawer and waits for my profile. */
    static Activity myProfile() {
        // Each call signs in anew and reloads the profile, so tests call it again after saving to
        // read what the server now holds.
        main = AppRobot.open(AppRobot.signIn());
        main.findViewById(R.id.userHead).performClick();
        // The avatar click only records the started intent; nextStarted takes it and open builds
        // that screen.
        final Activity me = AppRobot.open(AppRobot.nextStarted());
        // The name field stays empty until the profile has loaded, so a non-empty name marks the
        // page as ready.
        AppRobot.waitFor("my profile", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) me.findViewById(R.id.nameTv)).getText().length() > 0;
            }
        });
        return me;
    }

    /** Taps the view and opens the screen it starts. */
    static Activity tap(Activity screen, int id) {
        // Only works for views whose click starts an activity, because the next step takes that
        // started intent.
        screen.findViewById(id).performClick();
        Intent next = AppRobot.nextStarted();
        return AppRobot.open(next);
    }

    /** Taps the header's save action. */
    static void save(Activity screen) {
        ((ViewGroup) screen.findViewById(R.id.header_right)).getChildAt(0).performClick();
    }

    /** Hands the screen's result back to the screen that asked for it. */
    static void returnResult(Activity from, Activity to) {
        // Takes `to`'s pending for-result request and delivers `from`'s result code and intent to
        // it. Call it only after `from` has set its result; with chained screens, deliver the
        // innermost result first.
        Intent request = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static void pick(int item) {
        // The item index follows the dialog's list order; the marriage and gender tests pick 1 and
        // then restore with 0.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(item);
    }

    @Test
    public void myProfileShowsMyDetailsAndCounters() {
        Activity me = myProfile();
        // The name can be checked at once because myProfile already waited for it, while the
        // signature may arrive later and is waited for.
        assertTrue(AppRobot.texts(me).contains("小明"));
        waitText(me, "周末爱跑步");
    }

    @Test
    public void whoGaveMeTeaListsTheGivers() {
        Activity likes = tap(myProfile(), R.id.likeViewLl);
        // The tea list sits inside a SwipeRefreshListView, whose getListView gives the inner
        // ListView.
        final ListView list = ((com.solbedor.xgs.widget.xlistview.SwipeRefreshListView) likes.findViewById(R.id.user_like_list)).getListView();
        AppRobot.waitFor("the tea list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rows are built through the adapter with a null convertView, so the check does
                // not depend on which rows are laid out.
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (AppRobot.texts(list.getAdapter().getView(i, null, list)).contains("小红")) return true;
                }
                return false;
            }
        });
    }

    @Test
    public void signatureIsSavedAndShownOnMyProfile() {
        Activity me = myProfile();
        Activity signature = tap(me, R.id.gxqmLL);
        ((EditText) signature.findViewById(R.id.infoEt)).setText("  爱跑步的程序员  ");
        // The header must hold exactly one text, the save label, before it is tapped.
        assertEquals(Arrays.asList("保存"), AppRobot.texts(signature.findViewById(R.id.header_right)));
        save(signature);
        // The signature screen closes once the save has gone through, and finished polls for that.
        AppRobot.waitFor("the signature saved", finished(signature));
        // The text was typed with surrounding spaces, and the profile must show it trimmed.
        waitText(me, "爱跑步的程序员");
        // Reopening from a fresh profile checks that the edit field is prefilled with the trimmed,
        // saved value.
        signature = tap(myProfile(), R.id.gxqmLL);
        assertEquals("爱跑步的程序员", ((EditText) signature.findViewById(R.id.infoEt)).getText().toString());
    }

    @Test
    public void nicknameIsCheckedThenSavedAndRestored() {
        Activity info = tap(myProfile(), R.id.menu_more);
        Activity edit = tap(info, R.id.ll_my_nickname);
        EditText field = (EditText) edit.findViewById(R.id.edit_content);
        field.setText("");
        // An empty nickname raises a dialog instead of saving; the check only requires that the
        // dialog shows some text.
        save(edit);
        assertTrue(AppRobot.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).size() > 0);
        field.setText("跑步小明");
        save(edit);
        waitToast("修改成功");
        // The info screen started the editor for a result, so its nickname row updates only after
        // the result is delivered.
        returnResult(edit, info);
        waitText(info, "跑步小明");
        assertTrue(AppRobot.texts(myProfile()).contains("跑步小明"));

        // Puts the seed nickname back so that other tests find it.
        info = tap(myProfile(), R.id.menu_more);
        edit = tap(info, R.id.ll_my_nickname);
        ((EditText) edit.findViewById(R.id.edit_content)).setText("小明");
        save(edit);
        waitToast("修改成功");
        assertTrue(AppRobot.texts(myProfile()).contains("小明"));
    }

    @Test
    public void genderAndMarriageAreSavedOnTheServer() {
        Activity info = tap(myProfile(), R.id.menu_more);
        info.findViewById(R.id.ll_my_marriage).performClick();
        // Index 1 of the marriage list; its label is then waited for on the info screen.
        pick(1);
        waitText(info, "热恋中");
        info.findViewById(R.id.ll_my_gender).performClick();
        pick(1);
        waitText(info, "女");
        // A freshly loaded profile proves that both choices reached the server.
        Activity me = myProfile();
        assertTrue(AppRobot.texts(me).contains("热恋"));
        assertTrue(AppRobot.texts(me).contains("女"));

        info = tap(me, R.id.menu_more);
        waitText(info, "热恋中");
        info.findViewById(R.id.ll_my_marriage).performClick();
        // Index 0 sets the marriage state, and then the gender, back to the seed values.
        pick(0);
        waitText(info, "单身");
        info.findViewById(R.id.ll_my_gender).performClick();
        pick(0);
        waitText(info, "男");
    }

    @Test
    public void sloganNeedsTextThenShowsOnTheInfoPage() {
        Activity info = tap(myProfile(), R.id.menu_more);
        Activity slogan = tap(info, R.id.ll_my_slogan);
        ((EditText) slogan.findViewById(R.id.edit_content)).setText("");
        // The slogan screen saves from its own menu_save view, not through the header's save
        // action.
        slogan.findViewById(R.id.menu_save).performClick();
        // With empty text a toast asks for a slogan and the screen stays open.
        waitToast("请输入新宣言");
        ((EditText) slogan.findViewById(R.id.edit_content)).setText("每天进步一点");
        // Called between the two taps on the same save view; the second tap is the one expected to
        // close the screen.
        AppRobot.enableClicks();
        slogan.findViewById(R.id.menu_save).performClick();
        AppRobot.waitFor("the slogan screen closed", finished(slogan));
        // The info screen shows the new slogan only after the slogan screen's result is delivered.
        returnResult(slogan, info);
        waitText(info, "每天进步一点");
    }

    /** On a phone, my page shows my photos, and each of its rows can be scrolled to and opens its screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void myPageShowsMyPhotosAndScrollsToEachRow() {
        // The native graphics mode and the 360x640 dp qualifier give real layout sizes, so the
        // heights and window positions below mean something.
        Activity me = myProfile();
        View photos = me.findViewById(R.id.personPicsListView);
        assertTrue(photos.getHeight() > 0);
        // The photo strip must be laid out with some height and hold more than one child.
        assertTrue(((ViewGroup) photos).getChildCount() > 1);
        View scroll = me.findViewById(R.id.observableSrcollview);
        for (int i = 0; i < 2; i++) {
            // A press at 90% of the height and a lift at 10% drag upward to scroll down; on a
            // 640-pixel view that is from 576 to 64, done twice.
            UserProfileJobsTest.press(scroll, scroll.getHeight() * 0.9f, scroll.getHeight() * 0.1f);
            UserProfileJobsTest.lift(scroll, scroll.getHeight() * 0.1f);
        }
        int[] at = new int[2];
        // Each row must lie fully inside the window: its top below 0 and its bottom no lower than
        // the decor view's height.
        for (int row : new int[]{R.id.postView, R.id.groupView, R.id.friendView, R.id.wxyqLL, R.id.gxqmLL}) {
            me.findViewById(row).getLocationInWindow(at);
            assertTrue(at[1] > 0 && at[1] + me.findViewById(row).getHeight() <= me.getWindow().getDecorView().getHeight());
        }
        assertEquals(MyFriendListActivity.class, tap(me, R.id.friendView).getClass());
        // The invitation row starts the web screen, which is checked by its component and never
        // opened.
        me.findViewById(R.id.wxyqLL).performClick();
        assertEquals(XGSWebViewActivity.class.getName(), AppRobot.nextStarted().getComponent().getClassName());
    }

    /** Waits for a list row showing the text and returns it. */
    static View row(final ListView list, final String text) {
        // The one-element array lets the anonymous Callable hand the found row out, since captured
        // locals must be final.
        final View[] row = new View[1];
        AppRobot.waitFor(text + " in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter may still be null before data arrives, so the loop guards against it
                // rather than failing.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    row[0] = list.getAdapter().getView(i, null, list);
                    if (AppRobot.texts(row[0]).contains(text)) return true;
                }
                return false;
            }
        });
        // Once the wait succeeded this is the matching row, because the loop returns right after
        // building it.
        return row[0];
    }

    static ListView list(Activity screen, int id) {
        View view = screen.findViewById(id);
        // Accepts a plain ListView or one wrapped in a SwipeRefreshListView.
        return view instanceof SwipeRefreshListView ? ((SwipeRefreshListView) view).getListView() : (ListView) view;
    }

    static void clickRow(ListView list, String text) {
        // row only waits and returns the view, so the loop searches again for its position. It
        // then clicks the first match with the adapter's item id, and clicks nothing if the text
        // has gone.
        View row = row(list, text);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppRobot.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
    }

    @Test
    public void interestTagsAreToggledAndSavedWhenLeaving() {
        Activity tags = tap(myProfile(), R.id.gxdnaFL);
        // Tapping a tag row toggles the tag; finishing the screen without any save action is
        // enough for it to be stored.
        row(list(tags, R.id.listView), "文艺").performClick();
        tags.finish();
        Activity me = myProfile();
        waitText(me, "文艺");
        tags = tap(me, R.id.gxdnaFL);
        // A second tap toggles the tag off again, so the profile goes back to the seed tags.
        row(list(tags, R.id.listView), "文艺").performClick();
        tags.finish();
        assertFalse(AppRobot.texts(myProfile()).contains("文艺"));
    }

    @Test
    public void customTagIsCheckedThenCreated() {
        Activity tags = tap(myProfile(), R.id.gxdnaFL);
        Activity create = tap(tags, R.id.createTagView);
        assertEquals(Arrays.asList("保存"), AppRobot.texts(create.findViewById(R.id.header_right)));
        // With an empty name the create screen only shows a toast and stays open.
        save(create);
        waitToast("请输入标签名");
        ((EditText) create.findViewById(R.id.infoEt)).setText("爱猫");
        save(create);
        waitToast("创建成功");
        // The tag list of the still-open tag screen must pick up the new tag.
        row(list(tags, R.id.listView), "爱猫");
    }

    @Test
    public void occupationIsChosenFromTheTwoLevelList() {
        Activity info = tap(myProfile(), R.id.menu_more);
        chooseOccupation(info, "教育", "教师");
        assertTrue(AppRobot.texts(myProfile()).contains("教师"));
        // The second choice is the occupation that the seed data holds, so later tests see it
        // again.
        chooseOccupation(info, "IT互联网", "软件工程师");
        assertTrue(AppRobot.texts(myProfile()).contains("软件工程师"));
    }

    @Test
    public void anOccupationTheServerRefusesKeepsThePickerOpen() {
        AppRobot.open(AppRobot.signIn());
        OccuInfo withdrawn = new OccuInfo();
        withdrawn.setOccu_id("999");
        withdrawn.setOccu_name("已撤下的职业");
        Bundle data = new Bundle();
        // The bundle holds a list of groups, here one group holding one occupation whose id the
        // server does not know. The raw ArrayList lets a list of lists pass
        // putParcelableArrayList's parameter type.
        data.putParcelableArrayList("occu_list", new ArrayList(Arrays.asList(new ArrayList<>(Arrays.asList(withdrawn)))));
        Activity child = AppRobot.open(new Intent(RuntimeEnvironment.getApplication(), MeOccuInfoChildActivity.class)
                .putExtra("from", "edit").putExtra("data", data));
        clickRow(list(child, R.id.listView), "已撤下的职业");
        waitToast("没有这个职业");
        // A refused occupation leaves the picker open rather than finishing it.
        assertFalse(child.isFinishing());
    }

    static void chooseOccupation(Activity info, String field, String occupation) {
        Activity occu = tap(info, R.id.ll_my_occu);
        // The first level lists fields; tapping one starts the second-level screen for that field.
        clickRow(list(occu, R.id.listView), field);
        final Activity child = AppRobot.open(AppRobot.nextStarted());
        clickRow(list(child, R.id.listView), occupation);
        AppRobot.waitFor("the occupation saved", finished(child));
        // The order matters: the field screen must receive the child's result before its own
        // result is handed on to the info screen.
        returnResult(child, occu);
        returnResult(occu, info);
        waitText(info, occupation);
    }

    @Test
    public void bindPhoneChecksTheNumber() {
        Activity bind = tap(tap(myProfile(), R.id.menu_more), R.id.ll_my_account_binding);
        // The bound number is shown masked.
        waitText(bind, "138****0001");
        bind.findViewById(R.id.changeBtn).performClick();
        // Runs the main looper's pending work so the change form opened by the tap exists before a
        // number is typed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) bind.findViewById(R.id.edit_phone)).setText("12345");
        bind.findViewById(R.id.btn_verify_code).performClick();
        waitToast("请输入正确的手机号码");
    }

    @Test
    public void myPostsListMyTopicsAndLeadToFavourites() {
        Activity me = myProfile();
        // Reached through the drawer entry on the main screen that myProfile stored.
        Activity posts = tap(main, R.id.userTopic);
        row(list(posts, R.id.swipeRefreshListView), "加班到十点,地铁上还有很多人");
        // On the posts screen the header's first action starts the favourites screen.
        save(posts);
        Activity favours = AppRobot.open(AppRobot.nextStarted());
        assertEquals(MeMyFavorsActivity.class, favours.getClass());
        // The profile's post row must list the user's posts as well.
        Activity fromProfile = tap(me, R.id.postView);
        row(list(fromProfile, R.id.swipeRefreshListView), "新买的跑鞋到了,周六约跑");
    }

    @Test
    public void albumAndFriendListShowMine() {
        myProfile();
        Activity album = tap(main, R.id.userPhoto);
        // photoCount waits until the grid has at least one photo, so the empty-album text must not
        // appear.
        photoCount(album);
        assertFalse(AppRobot.texts(album).contains("还没有照片"));
        Activity friends = tap(main, R.id.userFriend);
        row((ListView) friends.findViewById(R.id.friend_list), "小红");
        row((ListView) friends.findViewById(R.id.friend_list), "阿强");
    }

    /** 阿强 has no photos: his album says so. */
    @Test
    public void emptyAlbumSaysSo() {
        // Signs in as another seed account that has no photos; the album is opened directly by its
        // class.
        com.solbedor.xgs.presentation.ui.group.GroupJobsTest.signInAs("13800000003", "qiang888");
        waitText(AppRobot.open(MeAlbumActivity.class), "还没有照片");
    }

    /**
     * Depth-first search that clicks the first TextView whose whole text equals the given text and
     * returns performClick's result; it returns false when none matches.
     */
    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Picks the file in the album the screen opened for a result; returns what the screen starts next. */
    static void pickFromAlbum(Activity screen, File picture) {
        // Runs pending main-looper work so the chooser opened by the tap is showing before its
        // option is searched for.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(clickText(screen.getWindow().getDecorView(), "相册"));
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Answers the album request with the file's Uri, as a gallery pick would.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void backgroundAndAvatarAreUploadedFromTheAlbum() throws Exception {
        Activity me = myProfile();
        File picture = new File(me.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        // Writes a 400x400 PNG into the cache directory for the album pick to return.
        Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        me.findViewById(R.id.backgroundIv).performClick();
        pickFromAlbum(me, picture);
        // The background is uploaded straight after the pick, while the avatar first goes through
        // a crop screen.
        waitToast("上传成功");

        me.findViewById(R.id.headIv).performClick();
        pickFromAlbum(me, picture);
        // After the avatar pick the profile starts the crop screen for a result.
        Intent cropping = shadowOf(me).getNextStartedActivityForResult().intent;
        Activity crop = AppRobot.open(cropping);
        crop.findViewById(R.id.menu_use).performClick();
        AppRobot.waitFor("the avatar uploaded", finished(crop));
        // Delivers the crop result to the profile; after that the stored avatar path must point at
        // an uploaded file.
        shadowOf(me).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(LoginManager.getUhead().contains("/data/upload/"));
    }

    static void chooseDate(Activity info, int year, int month, int day) {
        info.findViewById(R.id.ll_my_age).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so (1992, 4, 20) shows as 1992-05-20 and (1990, 0,
        // 1) as 1990-01-01.
        picker.updateDate(year, month, day);
        // The positive button confirms the date and triggers the save.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void birthdayAndSchoolAreSavedAndShownOnMyProfile() {
        Activity info = tap(myProfile(), R.id.menu_more);
        chooseDate(info, 1992, 4, 20);
        waitText(info, "1992-05-20");
        // The star sign for the chosen date is shown next to it.
        assertTrue(AppRobot.texts(info).contains("金牛座"));
        Activity school = tap(info, R.id.ll_my_school);
        ((EditText) school.findViewById(R.id.edit_content)).setText("清华大学");
        save(school);
        waitToast("修改成功");
        Activity me = myProfile();
        assertTrue(AppRobot.texts(me).contains("1992-05-20"));
        assertTrue(AppRobot.texts(me).contains("清华大学"));

        info = tap(me, R.id.menu_more);
        // A second round of changes checks that a date and school already set can be replaced.
        chooseDate(info, 1990, 0, 1);
        waitText(info, "1990-01-01");
        school = tap(info, R.id.ll_my_school);
        ((EditText) school.findViewById(R.id.edit_content)).setText("北京大学");
        save(school);
        waitToast("修改成功");
        assertTrue(AppRobot.texts(myProfile()).contains("北京大学"));
    }

    static int photoCount(final Activity album) {
        AppRobot.waitFor("my photos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter stays null until the photos load, so it is checked before its count.
                return photoGrid(album).getAdapter() != null && photoGrid(album).getAdapter().getCount() > 0;
            }
        });
        return photoGrid(album).getAdapter().getCount();
    }

    static android.widget.AdapterView<?> photoGrid(Activity album) {
        // Cast to AdapterView, so the checks work whatever adapter view holds the photos.
        return (android.widget.AdapterView<?>) album.findViewById(R.id.myPhoto);
    }

    @Test
    public void albumUploadAddsThePhotoOnTheServer() throws Exception {
        myProfile();
        final Activity album = tap(main, R.id.userPhoto);
        final int before = photoCount(album);
        File picture = new File(album.getCacheDir(), "album.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // On the album screen the header's action starts the photo selector for a result.
        save(album);
        Intent selector = shadowOf(album).getNextStartedActivityForResult().intent;
        AppRobot.nextStarted();
        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
        paths.add(picture.getPath());
        // The selector hands back the chosen file paths under select_result.
        shadowOf(album).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        AppRobot.waitFor("the photo uploaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one photo more than before proves a single upload.
                return photoGrid(album).getAdapter().getCount() == before + 1;
            }
        });
        // A fresh sign-in's main feed must show an entry for the one uploaded photo.
        row(list(AppRobot.open(AppRobot.signIn()), R.id.xListView), "上传了1张照片");
    }

    /** The me page's menu (NewMeFragment$MenuWindow, which nothing opens yet): my user card. */
    @Test
    public void menuShowsMyUserCard() throws Exception {
        MeUserInfoActivity me = (MeUserInfoActivity) myProfile();
        // The menu window is a nested class with a no-argument constructor, reached by reflection.
        java.lang.reflect.Constructor<?> create = Class.forName("com.solbedor.xgs.presentation.fragment.NewMeFragment$MenuWindow").getDeclaredConstructor();
        create.setAccessible(true);
        android.widget.PopupWindow menu = (android.widget.PopupWindow) create.newInstance();
        java.lang.reflect.Field owner = menu.getClass().getDeclaredField("owner");
        owner.setAccessible(true);
        // The menu reads its owner field, so it is set to the profile screen's fragment before
        // showing.
        owner.set(menu, me.fragment);
        menu.showAtLocation(me.getWindow().getDecorView(), android.view.Gravity.TOP, 0, 0);
        menu.getContentView().findViewById(R.id.syzView).performClick();
        // Called after the tap on the menu entry, before waiting for the card.
        AppRobot.enableClicks();
        AppRobot.waitFor("my user card", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The card counts only once it is a CardDialog and showing.
                return ShadowDialog.getLatestDialog() instanceof CardDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        CardDialog card = (CardDialog) ShadowDialog.getLatestDialog();
        assertEquals("小明", card.nickNameTv.getText().toString());
        assertEquals("XGS1001", card.cardNoTv.getText().toString());
        // Only the date's prefix is fixed by the seed data, so the day is not compared.
        assertTrue(card.dateTv.getText().toString().startsWith("2023-07-"));
    }

    /**
     * A polling condition for AppRobot.waitFor that turns true once finish has been called on the
     * screen.
     */
    static Callable<Boolean> finished(final Activity screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        };
    }
}
