/*
 * Finds the launcher activity through the package manager's launch intent and builds it by class
 * name, so the test follows whatever the manifest declares instead of naming a class. Setup starts
 * nothing at once, and Login must follow later. The first screen must then be finishing. Login's
 * window is then drawn into a bitmap of its laid-out size.
 */
package com.fenrebex.clerkapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenrebex.clerkapp.Activity.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The start, and the README's start command: the launcher screen, with the camera permission
 * granted, opens Login after the splash; the screen showing is printed and saved as
 * target/screen.png.
 */
public class StartTest extends ClerkTest {
    @Test
    public void launcherOpensLoginAfterSplash() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Nothing is started straight after setup, so Login must appear only after a delay.
        assertEquals(null, nextStarted());
        Login login = next(Login.class);
        assertEquals(true, start.isFinishing());

        View screen = login.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream throws FileNotFoundException if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing: " + login.getLocalClassName() + " (target/screen.png)");
    }
}
