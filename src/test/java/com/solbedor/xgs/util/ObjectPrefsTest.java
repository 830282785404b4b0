/*
 * Round-trips a PreRegisterSuccessExtra through ObjectPrefs on a plain Application, so none of the
 * app's own startup code runs. Nothing is stored at first, the saved phone and password read back,
 * and nothing is stored again after clearObject.
 */
package com.solbedor.xgs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.solbedor.xgs.presentation.ui.visitor.PreRegisterSuccessExtra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pre-registration that the start screen logs in with is kept and dropped through ObjectPrefs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObjectPrefsTest {

    @Test
    public void storedPreRegistrationLoadsBackUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        // This relies on each test getting a fresh application whose preferences start empty.
        assertNull(ObjectPrefs.loadObject(context, PreRegisterSuccessExtra.class));

        ObjectPrefs.saveObject(context, new PreRegisterSuccessExtra("13800000001", "secret"));
        PreRegisterSuccessExtra loaded =
                (PreRegisterSuccessExtra) ObjectPrefs.loadObject(context, PreRegisterSuccessExtra.class);
        assertEquals("13800000001", loaded.phone);
        assertEquals("secret", loaded.passWord);

        ObjectPrefs.clearObject(context, PreRegisterSuccessExtra.class);
        assertNull(ObjectPrefs.loadObject(context, PreRegisterSuccessExtra.class));
    }
}
