/*
 * Finds the activity the app declares for MAIN/LAUNCHER by asking the package manager, builds it
 * with that same intent and checks the four sign-in labels. It then draws the window's decor view
 * into a bitmap and saves it as a PNG. Native graphics mode makes that drawing produce real
 * pixels.
 */
package com.syvavex.sameer.stllr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as a launcher does: the activity that the manifest names for MAIN/LAUNCHER, and
 * writes its first screen to target/screenshots/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void launcherShowsSignInScreen() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // Exactly one activity must answer the launcher intent. With none or several, the test
        // fails here rather than at get(0) or on an arbitrary entry.
        assertEquals(1, found.size());
        // The intent is pinned to the resolved component, so the activity is built with the same
        // explicit intent a launcher would send.
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        // The resolved class name is loaded by reflection and narrowed with asSubclass. A launcher
        // entry that is not an Activity throws ClassCastException instead of being built.
        Class<? extends Activity> launcher =
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);

        // setup() drives create, start, post-create, resume and visible, so the views are attached
        // and laid out before they are read or drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals("Login with Google", text(activity, R.id.google_txt));
        assertEquals("Login with Facebook", text(activity, R.id.facebook_txt));
        assertEquals("Login with Twitter", text(activity, R.id.twitter_txt));
        assertEquals("By Signing up, you agree to our Terms", text(activity, R.id.login_terms));

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after layout. A width or height of zero would
        // make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/screenshots/launch.png");
        // mkdirs creates target/screenshots if it is missing. Its boolean result is ignored; if
        // the directory still cannot be used, opening the stream fails.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file shows that compress actually wrote PNG data.
        assertTrue(file.length() > 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
