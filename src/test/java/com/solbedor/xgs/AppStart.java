/*
 * A smoke run rather than a check: it asserts nothing and only prints the Application class, the
 * launcher activity, and the screen the launcher starts along with that screen's texts.
 */
package com.solbedor.xgs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's start on its host, Robolectric: starts the stand-in server, lets Robolectric create the
 * Application from the manifest, launches the manifest's launcher activity, runs the splash timer
 * out and prints which screen opened and the texts it shows. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRobot.startServer();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Asks the package manager for activities in this package that answer MAIN/LAUNCHER; the
        // first match is taken, and an empty result ends in an exception.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher).setup().get();
        System.out.println("Launcher: " + splash.getClass().getName());

        // nextStarted keeps running the main looper, so the launcher's timer fires, and returns
        // the intent it started; open then brings that screen up.
        Activity opened = AppRobot.open(AppRobot.nextStarted());
        System.out.println("Opened: " + opened.getClass().getName());
        System.out.println("Texts: " + AppRobot.texts(opened));
    }
}
