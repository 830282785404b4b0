/*
 * Exercises the city picker and every photo path a signed-in user can reach: the topic feed's city
 * header, the profile's work city, avatar crop and upload, the app's multi-image gallery, and the
 * photo viewer. The located city is injected through the xgs.location.city system property, and
 * device images come from the Images provider registered under the MediaStore authority. Screens
 * are reached through AppRobot and MeJobsTest helpers, rows are found with cityRow or by text, and
 * results between screens are passed by hand with receiveResult. Tests that depend on layout use
 * native graphics mode and a 360×640 dp screen, so that sizes and positions are real.
 */
package com.solbedor.xgs.presentation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbedor.xgs.AppRobot;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Photo;
import com.solbedor.xgs.data.bean.SortCityModel;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.fragment.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The city picker and the photos (image picker, system gallery/camera, avatar crop and upload, photo
 * viewer, the app's own gallery), each from the screen a signed-in user comes from.
 */
@RunWith(RobolectricTestRunner.class)
public class CityPhotoJobsTest {

    static void waitForText(final View view, final String text) {
        // The view's texts are re-read on every poll, so the wait ends once the text appears
        // anywhere under the view.
        AppRobot.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRobot.texts(view).contains(text);
            }
        });
    }

    /** The list position of the city of that name and section. */
    public static int cityRow(ListView list, String name, String section) {
        // Only SortCityModel items are compared. A city can appear in several sections (for
        // example in 热门城市 and under its letter), so the name and the section letters must both
        // match. The result is -1 if there is no match.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SortCityModel && name.equals(((SortCityModel) item).getName())
                    && section.equals(((SortCityModel) item).getSortLetters())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The group tab's city header opens the picker: the located city, the hot cities with 全国, the
     * others by letter; the side bar jumps to a letter; a city picked shows in the header.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void pickCityForTheTopicFeed() {
        // The property supplies the located city and is cleared in the finally block, so other
        // tests never see it.
        System.setProperty("xgs.location.city", "杭州市");
        try {
            Activity main = AppRobot.open(AppRobot.signIn());
            View header = main.findViewById(R.id.textview_location_selected);
            while (!header.hasOnClickListeners()) header = (View) header.getParent();
            header.performClick();
            Intent started = AppRobot.nextStarted();
            // The topic feed opens the picker with type "is_talkshow"; the profile path below uses
            // "is_person".
            assertEquals("is_talkshow", started.getStringExtra("type"));
            Activity picker = AppRobot.open(started);
            final ListView list = (ListView) picker.findViewById(R.id.country_lvcountry);
            AppRobot.waitFor("both city lists", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Both the letter sections and the hot cities must have loaded before any
                    // position is compared.
                    return cityRow(list, "西安", "X") > 0 && cityRow(list, "上海", "热门城市") > 0;
                }
            });
            assertTrue(cityRow(list, "杭州市", "定位城市") > 0);
            assertTrue(cityRow(list, "全国", "热门城市") > 0);
            assertTrue("sorted by letter", cityRow(list, "北京", "B") < cityRow(list, "成都", "C"));
            assertTrue(cityRow(list, "成都", "C") < cityRow(list, "武汉", "W"));

            View sideBar = picker.findViewById(R.id.sidrbar);
            assertTrue("the list fills the screen", list.getHeight() > 300);
            // The side bar must match the list's height and lie in its right half, which is why
            // the test needs a fixed screen and native graphics.
            assertTrue("the bar at its side", sideBar.getHeight() == list.getHeight() && sideBar.getLeft() > list.getWidth() / 2);
            long t = SystemClock.uptimeMillis();
            // The bar is split into 27 equal slots, and 1.5/27 of its height is the centre of slot
            // index 1. With a height of 540 px, that is y = 30.
            float b = sideBar.getHeight() * 1.5f / 27;  // "B", the bar's second letter
            sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, b, 0));
            sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, b, 0));
            // Idling the main looper lets the list's jump to the letter run before its position is
            // read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals("B brings its first city to the top", cityRow(list, "北京", "B"), list.getFirstVisiblePosition());
            // The centre of slot index 18 is 18.5/27 of the height. With 540 px, that is y = 370.
            float y = sideBar.getHeight() * 18.5f / 27;  // "S", the 19th of the bar's 27 letters
            sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
            TextView dialog = (TextView) picker.findViewById(R.id.dialog);
            // While the finger is down, the overlay shows the touched letter; the ACTION_UP
            // follows only after this is checked.
            assertEquals("S", dialog.getText().toString());
            assertTrue("the letter shows over the list", dialog.isShown() && dialog.getHeight() > 0);
            sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, y, 0));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue("the list moved to S", list.getFirstVisiblePosition() > 0);

            // getChildAt takes an index among the views on screen, so the first visible adapter
            // position is subtracted from the row's position.
            View shanghai = list.getChildAt(cityRow(list, "上海", "S") - list.getFirstVisiblePosition());
            t = SystemClock.uptimeMillis();
            float x = shanghai.getWidth() / 3f, rowY = shanghai.getTop() + shanghai.getHeight() / 2f;
            // A real down and up on the list, instead of performItemClick, tests that the row is
            // actually under that point.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, rowY, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, rowY, 0));
            // The click is delivered after a delay, so 500 ms of looper time pass before the
            // picker is expected to be finishing.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            assertTrue(picker.isFinishing());
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals("上海", ((TextView) main.findViewById(R.id.textview_location_selected)).getText().toString());

            header.performClick();
            picker = AppRobot.open(AppRobot.nextStarted());
            ListView again = (ListView) picker.findViewById(R.id.country_lvcountry);
            int located = cityRow(again, "杭州市", "定位城市");
            // The located city is picked by its position; the first child is passed only as the
            // view argument.
            again.performItemClick(again.getChildAt(0), located, located);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals("杭州市", ((TextView) main.findViewById(R.id.textview_location_selected)).getText().toString());
        } finally {
            System.clearProperty("xgs.location.city");
        }
    }

    /**
     * On a phone's screen the profile's rows scroll: 工作城市 opens the picker, whose city is saved as
     * the work city, 绑定手机 opens the phone binding; the older profile's avatar opens its choice of
     * picture source.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void personalInfoRowsScrollIntoReach() {
        // The profile screen is reached from the user's profile through the menu_more item.
        Activity info = MeJobsTest.tap(MeJobsTest.myProfile(), R.id.menu_more);
        AppRobot.scrollTo(info.findViewById(R.id.ll_my_work_city), info.findViewById(R.id.common_actionbar));
        Activity picker = MeJobsTest.tap(info, R.id.ll_my_work_city);
        assertEquals("is_person", picker.getIntent().getStringExtra("type"));
        final ListView list = (ListView) picker.findViewById(R.id.country_lvcountry);
        // The list is ready once the letter section holding 西安 has appeared.
        AppRobot.waitFor("the city list", () -> cityRow(list, "西安", "X") > 0);
        int xian = cityRow(list, "西安", "X");
        list.performItemClick(null, xian, xian);
        // The picked city is saved asynchronously, so the work city row is polled until it shows
        // the name.
        waitForText(info.findViewById(R.id.item_my_work_city), "西安");

        AppRobot.scrollTo(info.findViewById(R.id.ll_my_account_binding), info.findViewById(R.id.common_actionbar));
        assertEquals(BindPhoneActivity.class, MeJobsTest.tap(info, R.id.ll_my_account_binding).getClass());

        // The newer profile screen hides menu_back.
        assertTrue("no title row of the older screen", !info.findViewById(R.id.menu_back).isShown());

        Activity old = AppRobot.open(com.solbedor.xgs.ui.MePersonalInfoActivity.class);
        assertTrue("its own title row", old.findViewById(R.id.menu_back).isShown());
        AppRobot.scrollTo(old.findViewById(R.id.item_my_avatar), old.findViewById(R.id.common_actionbar));
        old.findViewById(R.id.item_my_avatar).performClick();
        // The first choice of the avatar's picture source dialog is 本地图片.
        assertEquals("本地图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
    }

    /** The signed-in user's own profile page (Drawer → head), loaded from the server. */
    static Activity openMePage() {
        AppRobot.signIn();
        // The is_me extra makes MeUserInfoActivity show the signed-in user's own page.
        Intent me = new Intent(RuntimeEnvironment.getApplication(), MeUserInfoActivity.class).putExtra("is_me", true);
        final Activity page = AppRobot.open(me);
        AppRobot.waitFor("the photo grid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View v = page.findViewById(R.id.headIv);
                // Loaded means the avatar view exists and the page shows the signed-in user's
                // nickname.
                return v != null && AppRobot.texts(page).contains(LoginManager.getNickname());
            }
        });
        return page;
    }

    static void clickText(Activity activity, String text) {
        // Idling first lets any dialog or list that a previous click posted be laid out before it
        // is searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View found = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, found);
        found.performClick();
    }

    private static View find(View view, String text) {
        // Unlike ChatJobsTest.find, this search ignores visibility and returns the first exact
        // match found depth-first.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static File image(String name) throws IOException {
        // The images go into a pics folder under the cache directory; mkdirs does nothing when the
        // folder already exists.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pics");
        dir.mkdirs();
        File f = new File(dir, name);
        // A 600×600 solid blue PNG is a real decodable picture.
        Bitmap b = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    /**
     * The avatar from the system gallery: a picked file that is no photo is refused with
     * "请选择相片"; a picture opens the cropper, whose "use" uploads it and hands the server path back
     * to the profile, which keeps it as the user's avatar.
     */
    @Test
    public void avatarFromGalleryCroppedAndUploaded() throws IOException {
        Activity me = openMePage();
        // The loop drains every queued start intent, so the next nextStarted() returns only what
        // the avatar tap starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before the profile
        }
        me.findViewById(R.id.headIv).performClick();
        clickText(me, "相册");
        Intent pick = AppRobot.nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        text.createNewFile();
        // The picked file is plain text, so the app must reject it before starting the cropper.
        shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertEquals("请选择相片", ShadowToast.getTextOfLatestToast());
        // After the refusal no screen was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        me.findViewById(R.id.headIv).performClick();
        clickText(me, "相册");
        pick = AppRobot.nextStarted();
        File picture = image("face.png");
        shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = AppRobot.nextStarted();
        assertEquals(CropAvatarActivity.class.getName(), crop.getComponent().getClassName());
        // The cropper is handed the picked file's path under "image_path".
        assertEquals(picture.getPath(), crop.getStringExtra("image_path"));
        final Activity cropper = AppRobot.open(crop);
        cropper.findViewById(R.id.menu_use).performClick();
        AppRobot.waitFor("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cropper.isFinishing();
            }
        });
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The cropper's result intent carries the uploaded file's server path.
        Intent result = shadowOf(cropper).getResultIntent();
        String serverPath = result.getStringExtra("image_path_on_server");
        assertTrue(serverPath, serverPath.contains("/data/upload/"));
        // The result is passed back to the profile by hand, and the profile then stores that path
        // as the login result's avatar.
        shadowOf(me).receiveResult(crop, Activity.RESULT_OK, result);
        assertEquals(serverPath, LoginManager.getLoginResult().getUhead());
    }

    /** A content provider standing in for the device's MediaStore images. */
    public static class Images extends ContentProvider {
        /**
         * The list is static and is read by every query, so a test must clear and fill it before
         * the provider is queried.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each path becomes one row with its DATA path and an _ID counting up from 1. The
            // projection, selection and order arguments are ignored.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
            for (int i = 0; i < paths.size(); i++) c.addRow(new Object[]{paths.get(i), i + 1});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * The profile's add-photo cell opens the image selector, which shows the app's own
     * gallery; 确定 with nothing chosen is refused, two chosen come back to the profile as
     * "select_result".
     */
    @Test
    public void multiImagePickerThroughOwnGallery() throws IOException {
        Images.paths.clear();
        Images.paths.add(image("a.png").getPath());
        Images.paths.add(image("b.png").getPath());
        Images.paths.add(image("c.png").getPath());
        // The provider is registered under the authority "media", the one MediaStore content URIs
        // use.
        Robolectric.setupContentProvider(Images.class, "media");

        Activity me = openMePage();
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) me.findViewById(R.id.personPicsListView);
        // Position 0 of the photo grid is the add-photo cell.
        grid.performItemClick(null, 0, 0);
        Intent selectIntent = AppRobot.nextStarted();
        assertEquals(ImageSelectActivity.class.getName(), selectIntent.getComponent().getClassName());
        Activity select = AppRobot.open(selectIntent);
        Intent galleryIntent = AppRobot.nextStarted();
        // The selector at once starts the app's own gallery through this custom action.
        assertEquals("com.solbedor.xgs.ACTION_MULTIPLE_PICK", galleryIntent.getAction());
        Activity gallery = AppRobot.open(galleryIntent);
        final GridView pics = (GridView) gallery.findViewById(R.id.gridGallery);
        AppRobot.waitFor("the gallery", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The gallery is loaded once it shows all three rows the provider serves.
                return pics.getAdapter().getCount() == 3;
            }
        });
        clickText(gallery, "确定");
        assertEquals("请选择一张图片上传", ShadowToast.getTextOfLatestToast());
        assertFalse(gallery.isFinishing());

        // Measuring and laying out the grid by hand at 480×800 creates its child views, so
        // getChildAt has something to return.
        pics.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pics.layout(0, 0, 480, 800);
        // Positions 0 and 2 select a.png and c.png, in the provider's row order.
        pics.performItemClick(pics.getChildAt(0), 0, 0);
        pics.performItemClick(pics.getChildAt(2), 2, 2);
        clickText(gallery, "确定");
        assertTrue(gallery.isFinishing());
        // The gallery's result is handed to the selector, which finishes and passes the chosen
        // paths on as "select_result".
        shadowOf(select).receiveResult(galleryIntent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        assertTrue(select.isFinishing());
        ArrayList<String> chosen = shadowOf(select).getResultIntent().getStringArrayListExtra("select_result");
        assertEquals(2, chosen.size());
        assertTrue(chosen.contains(Images.paths.get(0)) && chosen.contains(Images.paths.get(2)));
    }

    /**
     * A photo of the profile's grid opens the viewer with its counter; deleting removes it on the
     * server and in the viewer; the last one deleted closes it.
     */
    @Test
    public void photoViewerDeletesOwnPhoto() {
        Activity me = openMePage();
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) me.findViewById(R.id.personPicsListView);
        // Position 1 is the first real photo, because position 0 is the add-photo cell.
        grid.performItemClick(null, 1, 1);
        Intent viewerIntent = AppRobot.nextStarted();
        assertTrue(viewerIntent.getBooleanExtra("is_me", false));
        @SuppressWarnings("unchecked")
        List<Photo> photos = (List<Photo>) viewerIntent.getSerializableExtra("images");
        final Activity viewer = AppRobot.open(viewerIntent);
        View delete = viewer.findViewById(R.id.menu_del);
        assertEquals(View.VISIBLE, delete.getVisibility());
        final View save = viewer.findViewById(R.id.menu_save);
        AppRobot.waitFor("the photo saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Every poll clicks save again, so the wait ends on the first click whose toast
                // starts with 图片已保存到.
                save.performClick();
                String toast = ShadowToast.getTextOfLatestToast();
                return toast != null && toast.startsWith("图片已保存到");
            }
        });
        int before = photos.size();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        delete.performClick();
        AppRobot.waitFor("the delete", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "删除成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The viewer finishes exactly when the deleted photo was the only one.
        assertEquals(before == 1, viewer.isFinishing());
    }
}
