/*
 * Drives the app's guest screens under Robolectric as a user would, from launch through SMS,
 * password and WeChat sign-in, invite-code and pre-registration sign-up, and password reset. Every
 * test starts from freshProcess, which resets login state and the default EventBus and copies
 * System.out into OUT. SMS codes are read by matching the server's printed "SMS to" lines in OUT.
 * Screens are chained by reading the next started intent, opening it, and handing activity results
 * back by hand where one screen returns data to another. Helpers such as preRegister are public
 * static so other tests can reuse a whole flow.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solbedor.xgs.AppRobot;
import com.solbedor.xgs.R;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.fragment.MainFragmentActivity;
import com.solbedor.xgs.presentation.ui.CropAvatarActivity;
import com.solbedor.xgs.presentation.ui.IndexGuideActivity;
import com.solbedor.xgs.presentation.ui.WXBindPhoneActivity;
import com.solbedor.xgs.presentation.ui.XGSLoginActvity;
import com.solbedor.xgs.presentation.ui.LaunchActivity;
import com.solbedor.xgs.presentation.ui.PublishPostsActivity;
import com.solbedor.xgs.util.ObjectPrefs;
import com.solbedor.xgs.util.PrefUtil;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The guest screens, sign-in and registration, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class VisitorJobsTest {

    /** What the stand-in server prints, where its SMS codes are read as a user reads a message. */
    static final StringBuffer OUT = new StringBuffer();
    /**
     * Seeded from the clock's milliseconds mod 1,000,000 so repeated runs against the same server
     * get different numbers; newPhone increments it.
     */
    static int phones = (int) (System.currentTimeMillis() % 1000000);

    /**
     * Runs before every test so no login, bus subscriber or click state carries over from the
     * previous test.
     */
    @Before
    public void setUp() {
        freshProcess();
    }

    /** A new process for each test: no login in memory, the server's SMS output read, clicks on. */
    public static void freshProcess() {
        AppRobot.startServer();
        // Clears the static login fields so a user signed in by an earlier test is not still
        // signed in.
        LoginManager.loginResult = null;
        LoginManager.loggedIn = false;
        AppRobot.drain();
        try {
            // The Tee is installed only once; wrapping again would copy each printed byte into OUT
            // twice.
            if (!(System.out instanceof Tee)) System.setOut(new Tee(System.out));
            // screens of earlier tests stay subscribed to the event bus (they are never destroyed)
            EventBusHelper.isRegistered(OUT);
            // greenrobot EventBus refuses to install a default bus while one exists, so the static
            // defaultInstance field is nulled by reflection first.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // The new default bus neither rethrows subscriber exceptions nor posts a
            // SubscriberExceptionEvent, so a failing subscriber from an earlier test's screen
            // cannot fail this one.
            EventBus.builder().throwSubscriberException(false).sendSubscriberExceptionEvent(false).installDefaultEventBus();
        } catch (Exception e) {
            // Reflection failures are turned into an AssertionError so the test fails at setup
            // instead of running with the old bus.
            throw new AssertionError(e);
        }
        AppRobot.enableClicks();
    }

    /**
     * Sends every byte both to the wrapped stream and into OUT, so console output stays visible
     * while the SMS lines become searchable.
     */
    static class Tee extends PrintStream {
        Tee(final PrintStream out) throws java.io.UnsupportedEncodingException {
            super(new OutputStream() {
                @Override
                public void write(int b) {
                    // The single-byte write is routed through the array form so both paths append
                    // to OUT.
                    write(new byte[]{(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    out.write(b, off, len);
                    // Each byte is appended as one char; the "SMS to" lines are ASCII, so they
                    // match as printed.
                    for (int i = off; i < off + len; i++) OUT.append((char) b[i]);
                }
            }, true, "UTF-8");
        }
    }

    /** A phone number that no one has used yet. */
    static String newPhone() {
        // Gives "139" plus eight zero-padded digits, eleven in all; with phones at 123455 the next
        // call returns "13900123456".
        return "139" + String.format("%08d", ++phones % 100000000);
    }

    /**
     * Clicks the view and returns the SMS code the server then sends to the phone, once the screen
     * has the server's answer too (it no longer shows 正在获取).
     */
    static String smsAfter(final View button, String phone) {
        // Only output printed after this point is searched, so an older SMS to the same phone
        // cannot be returned.
        final int from = OUT.length();
        final Pattern p = Pattern.compile("SMS to " + phone + ": (\\d{6})");
        // Pending main-looper work is run first so an earlier click has been handled and this one
        // is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
        button.performClick();
        final String[] code = new String[1];
        AppRobot.waitFor("an SMS", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Matcher m = p.matcher(OUT.substring(from));
                // The assignment inside the condition stores the six digits once found; group(1)
                // is then never null, so the check is true.
                return m.find() && (code[0] = m.group(1)) != null;
            }
        });
        // Waiting for the in-progress text to go away makes sure the screen has handled the reply
        // before the caller types the code.
        AppRobot.waitFor("the screen to get the answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AppRobot.texts(button.getRootView()).contains("正在获取");
            }
        });
        return code[0];
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Gives the explicit target class name of a started intent, which the tests compare with class
     * names.
     */
    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks as a user does, one click at a time: ButterKnife ignores a click until the one before it is handled. */
    static void click(Activity a, int id) {
        // Idling before and after the click lets the previous click finish and the click's own
        // posted work run before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitToast(final String text) {
        AppRobot.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Used for server-side answers, whose toast comes later; toasts from checks made
                // on the screen itself are read straight after the click.
                return text.equals(toast());
            }
        });
    }

    static String dialogText() {
        // Collects all texts in the latest dialog's window as one string, so callers can check
        // with contains.
        return AppRobot.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    /** The guest home, as the start command opens it. */
    static FragmentActivity guestHome() {
        // Launching LaunchActivity is what opens the guest home; the assertion fails the test if
        // launch routes to any other screen.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent home = AppRobot.nextStarted();
        assertEquals(VisitorMainActivity.class.getName(), screen(home));
        return (FragmentActivity) AppRobot.open(home);
    }

    /** The SMS login screen, reached from the guest home's post button. */
    static Activity smsLogin() {
        // The post button on the guest home leads to the login screen, so this also checks that a
        // guest cannot post.
        click(guestHome(), R.id.addTopicView);
        return AppRobot.open(AppRobot.nextStarted());
    }

    static File image(String name) throws Exception {
        // The file goes in the cache dir and is overwritten on each call with the same name.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        FileOutputStream out = new FileOutputStream(f);
        // PNG is lossless, so the quality value of 100 has no effect; the picture is a solid green
        // 300 by 300 bitmap.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    /** Picks the first occupation and its first kind through the occupation screens. */
    static void pickOccupation(Activity host, int opener) {
        click(host, opener);
        Intent occuIntent = AppRobot.nextStarted();
        Activity occu = AppRobot.open(occuIntent);
        final ListView list = (ListView) occu.findViewById(R.id.listView);
        AppRobot.waitFor("occupations", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter's count rises above zero once the list of occupations has loaded.
                return list.getAdapter().getCount() > 0;
            }
        });
        list.performItemClick(null, 0, 0);
        Intent childIntent = AppRobot.nextStarted();
        Activity child = AppRobot.open(childIntent);
        findList(child.getWindow().getDecorView()).performItemClick(null, 0, 0);
        // Robolectric does not pass results back between activities, so the child's result is
        // given to the occupation screen first, which then sets its own result for the host; the
        // order matters.
        shadowOf(occu).receiveResult(childIntent, Activity.RESULT_OK, shadowOf(child).getResultIntent());
        shadowOf(host).receiveResult(occuIntent, Activity.RESULT_OK, shadowOf(occu).getResultIntent());
    }

    static AdapterView<?> findList(View v) {
        // Depth-first search in child order; returns the first AdapterView found, or null if the
        // tree has none.
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks a gallery picture for the avatar, crops and uploads it. */
    static void avatar(Activity register) throws Exception {
        click(register, R.id.item_my_avatar);
        // Item 0 is the first option in the avatar dialog, which starts the picker whose intent is
        // read next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = AppRobot.nextStarted();
        // The picker's result carries a file Uri of a generated picture, which makes the register
        // screen start the crop screen.
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("face.png"))));
        Intent cropIntent = AppRobot.nextStarted();
        assertEquals(CropAvatarActivity.class.getName(), screen(cropIntent));
        final Activity crop = AppRobot.open(cropIntent);
        click(crop, R.id.menu_use);
        AppRobot.waitFor("the avatar upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The crop screen finishes only after the upload, so isFinishing marks the end of
                // the upload.
                return crop.isFinishing();
            }
        });
        // The cropped result is handed back to the register screen by hand, as in pickOccupation.
        shadowOf(register).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
    }

    /** Fills the profile form: gender, nickname, password, occupation, avatar. */
    static void fillProfile(Activity register, String nickname) throws Exception {
        click(register, R.id.item_gender_female_click);
        type(register, R.id.item_my_nickname, nickname);
        // Eight characters, inside the 6 to 20 range the register screen asks for.
        type(register, R.id.item_my_pass, "secret88");
        pickOccupation(register, R.id.ll_my_occu);
        avatar(register);
    }

    /** The invite-code screen for a new phone that got its SMS code on the login screen. */
    static Activity inviteCodeScreen(String phone) {
        Activity login = smsLogin();
        type(login, R.id.telET, phone);
        String code = smsAfter(login.findViewById(R.id.getCode), phone);
        type(login, R.id.codeET, code);
        click(login, R.id.loginBtn);
        Intent next = AppRobot.nextStarted();
        assertEquals(InputInviteCodeActivity.class.getName(), screen(next));
        // The code from the SMS must be passed on under "msmCode" for the next screens to use.
        assertEquals(code, next.getStringExtra("msmCode"));
        return AppRobot.open(next);
    }

    /** Applies without an invite code; returns the submitted screen's intent. */
    public static Intent preRegister(String phone, String nickname) throws Exception {
        Activity invite = inviteCodeScreen(phone);
        click(invite, R.id.sqInviteCode);
        Intent applyIntent = AppRobot.nextStarted();
        Activity apply = AppRobot.open(applyIntent);
        // The next button stays hidden until a certificate picture is chosen.
        assertEquals(View.GONE, apply.findViewById(R.id.nextBtn).getVisibility());
        click(apply, R.id.authIV);
        Intent selector = AppRobot.nextStarted();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(image("id.png").getPath());
        // The selector's answer is a list of paths under "select_result"; here it holds one
        // generated picture.
        shadowOf(apply).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        click(apply, R.id.nextBtn);
        Intent registerIntent = AppRobot.nextStarted();
        RegisterInfoExtra extra = registerIntent.getParcelableExtra(RegisterInfoExtra.class.getSimpleName());
        // from is 2 on this path, and certificatePath holds an uploaded path under "/data/upload/"
        // in place of the local file.
        assertEquals(2, extra.from);
        assertTrue(extra.certificatePath, extra.certificatePath.contains("/data/upload/"));
        Activity register = AppRobot.open(registerIntent);
        // On this path the register screen's submit button shows the apply text and not the plain
        // register text.
        assertEquals("提交申请", ((TextView) register.findViewById(R.id.button_submit)).getText().toString());
        fillProfile(register, nickname);
        click(register, R.id.button_submit);
        Intent done = AppRobot.nextStarted();
        // Submitting leads to the pre-register success screen and not to the main screen, since
        // the account still waits for review.
        assertEquals(PreRegisterSuccessActivity.class.getName(), screen(done));
        return done;
    }

    /**
     * Each tab changes the header title or the visible fragment, and the guest-only buttons on the
     * message and find tabs start the login screen.
     */
    @Test
    public void guestHomeTabsSendToLogin() {
        FragmentActivity home = guestHome();
        assertEquals("社友说", ((TextView) home.findViewById(R.id.header_mid_title)).getText().toString());
        click(home, R.id.main_menu_ll_msg);
        assertEquals("消息", ((TextView) home.findViewById(R.id.header_mid_title)).getText().toString());
        click(home, R.id.toLoginBtn);
        assertEquals(VisitorLoginActivity.class.getName(), screen(AppRobot.nextStarted()));
        click(home, R.id.main_menu_ll_find);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("visitor_find").isVisible());
        click(home, R.id.hydtView);
        assertEquals(VisitorLoginActivity.class.getName(), screen(AppRobot.nextStarted()));
        click(home, R.id.main_menu_ll_group);
        // Switching to the group tab hides the find fragment, while the home screen itself stays
        // open.
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("visitor_find").isVisible());
        assertFalse(home.isFinishing());
    }

    /**
     * The qualifiers set a screen size large enough that the first topics are laid out under the
     * banner and show up in the list's texts.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp") // the first topics show below the banner
    public void guestFeedShowsTopicsAndAsksForLogin() {
        FragmentActivity home = guestHome();
        final ListView list = ((SwipeRefreshListView) home.findViewById(R.id.xListView)).getListView();
        AppRobot.waitFor("the topics", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A footer is added once the first page has loaded, so the footer count marks the
                // end of loading.
                return list.getFooterViewsCount() > 0;
            }
        });
        assertTrue(AppRobot.texts(list).toString().contains("奥森公园"));
        // Clicking a topic's row as a guest opens the login screen and not the topic.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        assertEquals(VisitorLoginActivity.class.getName(), screen(AppRobot.nextStarted()));
    }

    /**
     * Local checks come first: an empty number, then a seven-digit number, each toast read
     * straight after the click.
     */
    @Test
    public void smsCodeSignsInAnApprovedUser() {
        Activity login = smsLogin();
        click(login, R.id.getCode);
        assertEquals("请输入手机号", toast());
        type(login, R.id.telET, "1380000");
        click(login, R.id.getCode);
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.telET, "13800000003");
        String code = smsAfter(login.findViewById(R.id.getCode), "13800000003");
        // The wrong code is made sure to differ from the real one: if the SMS code is "000000",
        // "111111" is typed, otherwise "000000".
        type(login, R.id.codeET, "000000".equals(code) ? "111111" : "000000");
        click(login, R.id.loginBtn);
        assertEquals("验证码有误", toast());
        type(login, R.id.codeET, code);
        click(login, R.id.loginBtn);
        assertEquals(MainFragmentActivity.class.getName(), screen(AppRobot.nextStarted()));
        // 13800000003 is an approved account on the server, so signing in with it fills
        // LoginManager with that user.
        assertEquals("阿强", LoginManager.getLoginResult().getNickname());
    }

    /** Lets the 60 s wait for the SMS end at once (the user waited a minute). */
    static void runOutCountdown(final VisitorLoginActivity login) {
        AppRobot.waitFor("the countdown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The button text ends with "s" while the countdown runs, so its first tick shows
                // the count has started.
                return login.mGetCodeTV.getText().toString().endsWith("s");
            }
        });
        // Setting the activity's countdown field to 1 lets the next tick end it, without waiting a
        // whole minute.
        login.countdown = 1;
        AppRobot.waitFor("the countdown's end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "重发验证码".equals(login.mGetCodeTV.getText().toString());
            }
        });
    }

    /**
     * A number whose registration is under review gets a dialog when the countdown runs out, while
     * a fresh number gets a toast asking whether it was typed wrong.
     */
    @Test
    public void smsTriageHintsWhenNoCodeCame() throws Exception {
        final VisitorLoginActivity login = (VisitorLoginActivity) smsLogin();
        type(login, R.id.telET, "13800000005");
        smsAfter(login.findViewById(R.id.getCode), "13800000005");
        runOutCountdown(login);
        assertTrue(dialogText().contains("正在审核您的资料,请等待短信通知"));
        final VisitorLoginActivity again = (VisitorLoginActivity) smsLogin();
        String phone = newPhone();
        type(again, R.id.telET, phone);
        smsAfter(again.findViewById(R.id.getCode), phone);
        runOutCountdown(again);
        assertEquals("没收到验证码?是不是手机号输错了?", toast());
    }

    /**
     * No WeChat app exists in the test device, so the login only shows its waiting dialog, starts
     * nothing and signs no one in.
     */
    @Test
    public void wechatLoginWaitsOnTheMissingWechatApp() {
        Activity login = smsLogin();
        click(login, R.id.wxLogin);
        assertTrue(dialogText().contains("正在跳转到微信授权页"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(LoginManager.getLoginResult());
    }

    /**
     * The empty-fields toast is checked straight after the click, while the wrong-password toast
     * comes from the server and is waited for.
     */
    @Test
    public void passwordLogin() {
        click(smsLogin(), R.id.xgsLogin);
        Intent next = AppRobot.nextStarted();
        assertEquals(XGSLoginActvity.class.getName(), screen(next));
        Activity login = AppRobot.open(next);
        click(login, R.id.login_button);
        assertEquals("请输入账号和密码", toast());
        type(login, R.id.login_account, "13800000004");
        type(login, R.id.login_password, "wrong-one");
        click(login, R.id.login_button);
        waitToast("用户名或密码错误");
        type(login, R.id.login_password, "lili6666");
        click(login, R.id.login_button);
        assertEquals(MainFragmentActivity.class.getName(), screen(AppRobot.nextStarted()));
        assertEquals("丽丽", LoginManager.getLoginResult().getNickname());
    }

    @Test
    public void inviteCodeOpensTheProfileAndRegisters() throws Exception {
        String phone = newPhone();
        // The phone is new, so signing in with the SMS code leads to the invite-code screen
        // instead of the main screen.
        Activity invite = inviteCodeScreen(phone);
        click(invite, R.id.btn_sure);
        // Confirming an empty code shows a dialog offering the apply path.
        assertTrue(dialogText().contains("没有邀请码?"));
        type(invite, R.id.inputEt, "NOPE99");
        click(invite, R.id.btn_sure);
        waitToast("邀请码无效");
        type(invite, R.id.inputEt, "WELCOME8");
        click(invite, R.id.btn_sure);
        Intent registerIntent = AppRobot.nextStarted();
        RegisterInfoExtra extra = registerIntent.getParcelableExtra(RegisterInfoExtra.class.getSimpleName());
        // A valid invite code is passed on to the register screen inside RegisterInfoExtra.
        assertEquals("WELCOME8", extra.inviteCode);
        Activity register = AppRobot.open(registerIntent);
        click(register, R.id.button_submit);
        assertEquals("请选择性别", toast());
        // The nickname is built from the phone: "13900123456".substring(5) is "123456", giving
        // "v123456", which stays unique per phone.
        fillProfile(register, "v" + phone.substring(5));
        // Three characters fall below the 6 to 20 range; the toast is read straight after the
        // click.
        type(register, R.id.item_my_pass, "123");
        click(register, R.id.button_submit);
        assertEquals("请设置6-20位密码", toast());
        type(register, R.id.item_my_pass, "secret88");
        click(register, R.id.button_submit);
        Intent main = AppRobot.nextStarted();
        assertEquals(MainFragmentActivity.class.getName(), screen(main));
        assertEquals(phone, LoginManager.getLoginResult().getMobile());
        // With this pref set before the main screen opens, the loop below can skip any other
        // screens the main screen starts until it reaches the post screen.
        PrefUtil.putBoolean(RuntimeEnvironment.getApplication(), "OpenGps", true);
        AppRobot.open(main);
        Intent first = AppRobot.nextStarted();
        while (!PublishPostsActivity.class.getName().equals(screen(first))) first = AppRobot.nextStarted();
        Activity publish = AppRobot.open(first); // a new user's first post: the guide leads to a photo, then to the newcomer topic
        // A height above zero shows the first guide mask is laid out and not just present.
        assertTrue(publish.findViewById(R.id.mask1ClickView).getHeight() > 0);
        click(publish, R.id.mask1ClickView);
        assertNotNull(AppRobot.nextStarted());
        // One second of looper time lets the guide move from the first mask to the second.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(publish.findViewById(R.id.mask2ClickView).isShown() && publish.findViewById(R.id.mask2ClickView).getHeight() > 0);
        assertFalse(publish.findViewById(R.id.mask1ClickView).isShown());
        click(publish, R.id.mask2ClickView);
        // Clicking the second mask fills the content with the newcomer topic tag.
        assertTrue(((EditText) publish.findViewById(R.id.edittext_content)).getText().toString().contains("#新人报到#"));
    }

    @Test
    public void preRegistrationWaitsForReview() throws Exception {
        String phone = newPhone();
        Intent done = preRegister(phone, "p" + phone.substring(5));
        Activity submitted = AppRobot.open(done);
        // The success screen saves its extra with ObjectPrefs, and it carries the applying phone.
        PreRegisterSuccessExtra saved = (PreRegisterSuccessExtra) ObjectPrefs.loadObject(submitted, PreRegisterSuccessExtra.class);
        assertEquals(phone, saved.phone);
        click(submitted, R.id.to_visitor_in);
        assertEquals(VisitorMainActivity.class.getName(), screen(AppRobot.nextStarted()));
        Activity login = AppRobot.open(XGSLoginActvity.class);
        type(login, R.id.login_account, phone);
        type(login, R.id.login_password, "secret88");
        click(login, R.id.login_button);
        // Password login for an account still under review is refused with a toast from the
        // server.
        waitToast("正在审核您的资料,请等待短信通知");
    }

    @Test
    public void welcomeGuide() {
        Activity guide = AppRobot.open(GuideWelcomeActivity.class);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.entryBtn).getVisibility());
        click(guide, R.id.entryBtn);
        assertEquals(VisitorMainActivity.class.getName(), screen(AppRobot.nextStarted()));
        // A fresh guide screen is opened for each button, since clicking a button may finish the
        // one before.
        click(AppRobot.open(GuideWelcomeActivity.class), R.id.to_register);
        assertEquals(InputInviteCodeActivity.class.getName(), screen(AppRobot.nextStarted()));
        click(AppRobot.open(GuideWelcomeActivity.class), R.id.to_login);
        assertEquals(VisitorLoginActivity.class.getName(), screen(AppRobot.nextStarted()));
    }

    @Test
    public void olderRegisterFlow() {
        Activity reg = AppRobot.open(VisitorRegisterActivity.class);
        String phone = newPhone();
        type(reg, R.id.edit_phone, phone);
        click(reg, R.id.btn_verify_code);
        // This screen asks for an invite code before it sends any SMS.
        assertEquals("请输入邀请码", toast());
        type(reg, R.id.edit_invite_code, "XGS2024");
        String code = smsAfter(reg.findViewById(R.id.btn_verify_code), phone);
        type(reg, R.id.edit_verify_code, code);
        type(reg, R.id.edit_password, "abc");
        click(reg, R.id.btn_register);
        // "abc" is too short, so the register click is stopped on the screen itself.
        assertEquals("请输入6~20位密码", toast());
        type(reg, R.id.edit_password, "secret88");
        click(reg, R.id.btn_register);
        Intent next = AppRobot.nextStarted();
        Activity register = AppRobot.open(next);
        // The screen reached from this path shows its top text block and keeps the invite code in
        // its extra.
        assertEquals(View.VISIBLE, register.findViewById(R.id.topTextLL).getVisibility());
        assertEquals("XGS2024", ((RegisterInfoExtra) next.getParcelableExtra(RegisterInfoExtra.class.getSimpleName())).inviteCode);
    }

    @Test
    public void forgottenPasswordIsReset() {
        Activity forgot = AppRobot.open(RegisterForgetPasswordActivity.class);
        type(forgot, R.id.edit_phone, "13900000000");
        click(forgot, R.id.btn_verify_code);
        // 13900000000 is not registered on the server, which answers with a toast instead of
        // sending an SMS.
        waitToast("该手机号未注册");
        type(forgot, R.id.edit_phone, "13800000004");
        String code = smsAfter(forgot.findViewById(R.id.btn_verify_code), "13800000004");
        // Prefixing "1" gives seven digits, which can never equal the six-digit code, so the
        // server rejects it.
        type(forgot, R.id.edit_verify_code, "1" + code);
        type(forgot, R.id.edit_password, "lili6666");
        click(forgot, R.id.btn_reset_password);
        waitToast("验证码错误");
        type(forgot, R.id.edit_verify_code, code);
        click(forgot, R.id.btn_reset_password);
        waitToast("修改成功");
        // A successful reset closes the screen.
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void wechatSignUpBindsAPhone() {
        String phone = newPhone();
        // The nickname and both WeChat ids are built from a new phone so every run signs up a new
        // WeChat user.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WXLoginActivity.class)
                .putExtra("nickname", "w" + phone.substring(5)).putExtra("open_id", "oid" + phone).putExtra("union_id", "uid" + phone);
        Activity wx = AppRobot.open(start);
        click(wx, R.id.nextBtn);
        // Going on without an occupation is stopped on the screen with a toast.
        assertEquals("请选择职业", toast());
        pickOccupation(wx, R.id.occView);
        click(wx, R.id.nextBtn);
        Intent bindIntent = AppRobot.nextStarted();
        assertEquals(WXBindPhoneActivity.class.getName(), screen(bindIntent));
        Activity bind = AppRobot.open(bindIntent);
        type(bind, R.id.edit_phone, phone);
        String code = smsAfter(bind.findViewById(R.id.btn_verify_code), phone);
        type(bind, R.id.edit_password, "secret88");
        click(bind, R.id.btn_register);
        // The code field is still empty here, so the bind screen refuses before calling the
        // server.
        assertEquals("请输入正确手机验证码", toast());
        type(bind, R.id.edit_verify_code, code);
        click(bind, R.id.btn_register);
        assertEquals(MainFragmentActivity.class.getName(), screen(AppRobot.nextStarted()));
        assertEquals(phone, LoginManager.getLoginResult().getMobile());
    }

    @Test
    public void wechatBindToAnOldAccount() {
        Activity bind = AppRobot.open(new Intent(RuntimeEnvironment.getApplication(), OldUserBindWXActivity.class).putExtra("uid", "oid-old"));
        click(bind, R.id.forget_password);
        assertEquals(RegisterForgetPasswordActivity.class.getName(), screen(AppRobot.nextStarted()));
        type(bind, R.id.edit_account, "13800000002");
        type(bind, R.id.edit_password, "hong");
        click(bind, R.id.button_submit);
        // "hong" is four characters and is refused on the screen; "hong2025" passes that check but
        // the server rejects it.
        assertEquals("密码长度不合适", toast());
        type(bind, R.id.edit_password, "hong2025");
        click(bind, R.id.button_submit);
        waitToast("用户名或密码错误");
        type(bind, R.id.edit_password, "hong2024");
        click(bind, R.id.button_submit);
        assertEquals(MainFragmentActivity.class.getName(), screen(AppRobot.nextStarted()));
        // The right password binds the WeChat id to the old account and signs in as that user.
        assertEquals("小红", LoginManager.getLoginResult().getNickname());
    }

    @Test
    public void standaloneGuestTopicListPages() {
        final VisitorTopicListActivity list = AppRobot.open(VisitorTopicListActivity.class);
        AppRobot.waitFor("the first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first page holds exactly ten topics; a larger count below shows that a
                // second page was appended.
                return list.topicAdapter.getCount() == 10;
            }
        });
        assertTrue(AppRobot.texts(list).toString().contains("随便逛逛"));
        // the user reaches the bottom of the list
        ((SwipeRefreshListView) list.findViewById(R.id.swipeRefreshListView)).startLoadMore();
        AppRobot.waitFor("the next page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.topicAdapter.getCount() > 10;
            }
        });
        list.finish();
        // Closing the guest topic list starts the login screen.
        assertEquals(VisitorLoginActivity.class.getName(), screen(AppRobot.nextStarted()));
    }

    @Test
    public void firstRunOverlayClosesOnTouch() {
        Activity overlay = AppRobot.open(IndexGuideActivity.class);
        // The event is a down touch at x 10, y 10 with down and event times of 0 and no meta
        // state.
        overlay.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(overlay.isFinishing());
        // The overlay stores true under its own class name, so it is marked as seen, and it starts
        // no other screen.
        assertTrue(PrefUtil.getBoolean(overlay, IndexGuideActivity.class.getName(), false));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
