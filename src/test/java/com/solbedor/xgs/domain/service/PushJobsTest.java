/*
 * Sends JPush notification-opened broadcasts to the app and checks which screen, if any, each
 * extra JSON leads to. The helper clears the started-screen queue, broadcasts inside the app's
 * package, runs the looper, and returns the next started intent or null. Routing is tried signed
 * out first and then after signIn, for the topic, jumpUrl and replyTopic types and for extras that
 * must start nothing.
 */
package com.solbedor.xgs.domain.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solbedor.xgs.AppRobot;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.module.hybird.XGSWebViewActivity;
import com.solbedor.xgs.presentation.ui.DynamicTopicInfoActivity;
import com.solbedor.xgs.presentation.ui.TalkListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

/**
 * An opened push notification reaches JPushReceiver through the
 * manifest and opens the screen its extra names; NonBroadcastReceiver takes a broadcast and does
 * nothing with it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private static Intent opened(String extra) {
        // Clearing the queue first means only a screen started by this broadcast can be returned;
        // if none starts, the result is null.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app's receivers; the extra travels under
        // JPushInterface.EXTRA_EXTRA, and a null extra is put as it is.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushOpensTheScreenItNames() {
        AppRobot.startServer();
        // nobody signed in (statics outlive a test, so sign out what an earlier test signed in)
        LoginManager.clearLoginResult();
        // Signed out, even a valid topic push starts no screen.
        assertNull(opened("{\"type\":\"topic\",\"value\":\"周末去哪儿\"}"));

        AppRobot.signIn();
        Intent talk = opened("{\"type\":\"topic\",\"value\":\"周末去哪儿\"}");
        assertEquals(TalkListActivity.class.getName(), talk.getComponent().getClassName());
        // A receiver starts activities from outside any activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((talk.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        final Activity screen = AppRobot.open(talk);
        // The talk text shows up only after the list screen has loaded from the server for the
        // pushed topic.
        AppRobot.waitFor("the talk", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRobot.texts(screen).contains("分享你的周末好去处");
            }
        });

        // jumpUrl passes its value on as the url extra; replyTopic reads contentId rather than
        // value and passes it on as topic_id.
        Intent web = opened("{\"type\":\"jumpUrl\",\"value\":\"http://app.service.example/wap_v2.php/a\"}");
        assertEquals(XGSWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.service.example/wap_v2.php/a", web.getStringExtra("url"));
        Intent topic = opened("{\"type\":\"replyTopic\",\"contentId\":\"3\"}");
        assertEquals(DynamicTopicInfoActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("3", topic.getStringExtra("topic_id"));

        // no extra, a malformed extra, an unknown type or an empty value opens nothing
        assertNull(opened(null));
        assertNull(opened("not json"));
        assertNull(opened("{\"type\":\"other\",\"value\":\"x\"}"));
        assertNull(opened("{\"type\":\"topic\",\"value\":\"\"}"));

        // a broadcast to NonBroadcastReceiver is taken and nothing follows
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("any").setClass(RuntimeEnvironment.getApplication(), NonBroadcastReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
