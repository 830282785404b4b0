package com.solbedor.xgs.presentation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solbedor.xgs.AppRobot;
import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.ui.redenvelope.SimulateChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home popup ad; nothing in the app starts it, so it is opened with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class HomeADJobsTest {

    @org.junit.Before
    public void clicksEnabled() throws Exception {
        com.solbedor.xgs.AppRobot.enableClicks();
    }

    static Activity ad(String type, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeADActivity.class)
                .putExtra("type", type).putExtra("imageUrl", "http://app.service.example/data/img/banner1.png").putExtra("value", value);
        Activity ad = AppRobot.open(intent);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return ad;
    }

    /** Taps the view; returns the screens started then, other than the main screen it falls back to. */
    static java.util.List<Intent> tap(Activity ad, int id) {
        ad.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<Intent> started = new java.util.ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (!next.getComponent().getClassName().endsWith(".MainFragmentActivity")) started.add(next);
        }
        return started;
    }

    @Test
    public void adOpensRedEnvelopeOrPostAndCloses() {
        AppRobot.signIn();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Activity red = ad("ylhb", null);
        assertEquals(SimulateChatActivity.class.getName(), tap(red, R.id.adIV).get(0).getComponent().getClassName());
        assertTrue(red.isFinishing());

        Activity post = ad("post", "5");
        Intent topic = tap(post, R.id.adIV).get(0);
        assertEquals(TopicReplyDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("5", topic.getStringExtra("topic_id"));

        Activity other = ad("other", null);
        assertTrue(tap(other, R.id.adIV).isEmpty());
        assertTrue(other.isFinishing());

        Activity closed = ad("ylhb", null);
        assertTrue(tap(closed, R.id.closeIV).isEmpty());
        assertTrue(closed.isFinishing());
    }
}
