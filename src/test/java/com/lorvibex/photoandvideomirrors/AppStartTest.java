/*
 * Launches the app through the package manager's launch intent and draws the resulting window into
 * target/screen.png. It then counts the buttons a user can see. The launcher must be
 * WelcomeScreen, show exactly three buttons, and have one of them labelled with the photo mirror
 * string.
 */
package com.lorvibex.photoandvideomirrors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a launcher does: the activity that the manifest names for MAIN/LAUNCHER, and
 * writes what it shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsTheWelcomeScreenWithItsThreeEntries() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The class is loaded from the intent's component name, not named here, so a change of
        // launcher in the manifest shows up as a failing name check below.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(
                launch.getComponent().getClassName());
        // setup() drives the activity through create, start and resume and makes it visible, so
        // the decor view is laid out and has a size before it is drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View decor = activity.getWindow().getDecorView();
        // createBitmap throws when a width or height is zero, so this line also fails if the
        // window was never laid out.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        List<String> entries = new ArrayList<>();
        collectButtons(decor, entries);
        assertEquals("WelcomeScreen", launcher.getSimpleName());
        assertEquals(3, entries.size());
        assertTrue(entries.contains(context.getString(R.string.btn_photo_mirror)));
    }

    /**
     * Walks the view tree depth first. Hidden buttons are skipped, because isShown is false when
     * the button or any ancestor is not visible, so the count covers only buttons on screen.
     */
    private static void collectButtons(View view, List<String> entries) {
        if (view instanceof Button && view.isShown()) {
            entries.add(((Button) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), entries);
            }
        }
    }
}
