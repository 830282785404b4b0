/*
 * Static helpers that the integration tests share. startServer brings up the server of
 * server.XgsServer once per JVM and routes HTTP and HTTPS through it. signIn drives the login
 * screen with the seed credentials. waitFor, nextStarted and open step the Robolectric main looper
 * as a test follows one screen to the next. Two helpers repair static state that survives between
 * tests in one JVM: EventBus's main-thread poster and ButterKnife's click debounce. texts and
 * shown read a screen back as its visible strings in layout order.
 */
package com.solbedor.xgs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solbedor.xgs.presentation.ui.XGSLoginActvity;

import org.robolectric.Robolectric;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Test support: starts the stand-in server once and points the app's HTTP at it through the JVM's
 * proxy properties, waits on the main looper, follows started screens and reads their texts.
 */
public final class AppRobot {

    /**
     * Credentials of the seed user; signIn types them into the login form.
     */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "xgs123456";

    /**
     * Port of the started server; it stays 0 until the first startServer call, which is how later
     * calls know not to start the server again.
     */
    private static int port;

    private AppRobot() {
    }

    public static synchronized int startServer() {
        // The server starts only once, but the properties below are written on every call, so
        // every call sets them afresh.
        if (port == 0) {
            port = server.XgsServer.start();
        }
        // Plain HTTP goes through the server's own port as a proxy and HTTPS through a second
        // proxy port, while TLS checks use the server's trust store.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("javax.net.ssl.trustStore", server.XgsServer.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", server.XgsServer.TLS_PASSWORD);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.XgsServer.httpsProxyPort()));
        return port;
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        try {
            // Rearms EventBus before looping, so events posted from background threads during the
            // wait can reach main-thread subscribers.
            rearmEventBus();
            // 600 rounds with a 50 ms sleep give the thirty-second limit; each round runs every
            // due main-looper task and then checks the condition.
            for (int i = 0; i < 600; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(50);
            }
        } catch (Exception e) {
            // An exception from the condition or from an interrupted sleep ends the wait as a test
            // failure that carries the label.
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Robolectric empties the main looper when a test ends. EventBus's main-thread poster, a static
     * of the JVM, may then still count on a message that is gone and hand no more events from other
     * threads to the main thread in that JVM; this sends it a new one.
     */
    private static void rearmEventBus() throws Exception {
        // Must run before EventBus.getDefault() below, so that the field is read from the app's
        // bus.
        Class.forName("com.solbedor.xgs.domain.manager.EventBusHelper"); // installs the app's default bus
        Field field = EventBus.class.getDeclaredField("mainThreadPoster");
        field.setAccessible(true);
        Handler poster = (Handler) field.get(EventBus.getDefault());
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        // Only a poster that counts itself active with no message 0 queued is stuck; an inactive
        // one sends its own message on the next post, and a queued message means it is already
        // running.
        if (active.getBoolean(poster) && !poster.hasMessages(0)) {
            poster.sendEmptyMessage(0);
        }
    }

    /** Drags the page, as a finger on the screen would, until the view has a size and lies whole below the title bar. */
    public static void scrollTo(View view, View bar) {
        int[] at = new int[2];
        // Up to 20 drags; each round first rechecks the position, so a view that is already in
        // place returns without a touch.
        for (int i = 0; i < 20; i++) {
            bar.getLocationInWindow(at);
            // The view must start at or below this y, which is the title bar's bottom edge in
            // window coordinates.
            int top = at[1] + bar.getHeight();
            view.getLocationInWindow(at);
            if (view.getHeight() > 0 && at[1] >= top && at[1] + view.getHeight() <= view.getRootView().getHeight()) return;
            View root = view.getRootView();
            // Drags from the window's centre: the finger moves down 150 px when the view is above
            // the bar, pulling the content down, and moves up 150 px otherwise.
            float x = root.getWidth() / 2f, y = root.getHeight() / 2f, dy = at[1] < top ? 150 : -150;
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 10; step++) {
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y + dy * step / 10, 0));
            }
            // Holding the finger still until 500 ms before lifting it leaves almost no fling
            // velocity, so the page stops where the drag ended.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y + dy, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 510, MotionEvent.ACTION_UP, x, y + dy, 0));
            // Gives the scroll 600 ms of looper time to settle before the next check.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("cannot scroll to " + view);
    }

    /** Waits for the next screen that the app starts and returns its intent. */
    public static Intent nextStarted() {
        // One-element array so that the anonymous Callable can hand the intent back out.
        final Intent[] next = new Intent[1];
        waitFor("a screen to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity takes the intent off Robolectric's queue, so each started
                // screen is returned only once.
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Creates, starts and resumes the screen that the intent names. */
    public static Activity open(Intent intent) {
        try {
            // The intent must name a component; the activity class is resolved from that name.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, post-create, resume and visible; the idle afterwards
            // runs whatever those steps posted.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T open(Class<T> screen) {
        // Builds an explicit intent for the class and casts the opened activity back to it.
        return screen.cast(open(new Intent(RuntimeEnvironment.getApplication(), screen)));
    }

    /** Signs the seed user in through the account-and-password screen; returns the screen it opens. */
    public static Intent signIn() {
        // Ensures the server is up, so signIn can be the first call a test makes.
        startServer();
        Activity login = open(XGSLoginActvity.class);
        ((EditText) login.findViewById(R.id.login_account)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
        // The click hands the login to the app; nextStarted then keeps the looper running until
        // the screen opened on success is started.
        login.findViewById(R.id.login_button).performClick();
        Intent main = nextStarted();
        assertNotNull(main);
        // The login screen's finish() starts the main screen once more (startMainIfEmpty), which
        // singleTask makes the same screen on a device; drop it so it is not taken for a later screen.
        drain();
        return main;
    }

    /** Drops the screens started so far that no test has taken yet. */
    public static void drain() {
        // Each call removes one queued intent; the loop ends once the queue is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // started before
        }
    }

    /**
     * ButterKnife lets one click through until a runnable it posts re-enables clicks; a test that
     * ends before that runnable runs leaves clicks off for the next test in the same JVM.
     */
    public static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so null serves as the instance.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible texts of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Which of the given words the screen shows, in screen order. */
    public static List<String> shown(Activity activity, String... words) {
        // retainAll keeps the screen's order and its repeats: texts [A, B, A] with words {A} give
        // [A, A], and a word the screen does not show is simply absent.
        List<String> shown = texts(activity);
        shown.retainAll(Arrays.asList(words));
        return shown;
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews add nothing, and buttons and edit texts count here because they are
        // TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth first in index order, which gives the layout order.
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
