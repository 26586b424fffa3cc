package com.lorvibex.photoandvideomirrors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvibex.photoandvideomirrors.screens.WelcomeScreen;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * What the tests do as a user does: press a button by its words, follow the Intent that an
 * activity started, and wait for the app's background work.
 */
final class Screens {

    private Screens() {
    }

    static void click(Activity activity, int textId) {
        View button = find(activity.getWindow().getDecorView(), activity.getString(textId));
        assertNotNull("no button " + activity.getString(textId), button);
        button.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** From the welcome screen's entry, the main screen of that part with the given pick made. */
    static <T extends Activity> T pick(int entry, Uri picked) {
        WelcomeScreen welcome = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        click(welcome, entry);
        T main = follow(welcome);
        click(main, R.string.btn_gallery);
        Intent request = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        return main;
    }

    /** Share offers the file; Delete asks, keeps it through No and deletes it and closes through Yes. */
    static void assertSharesAndDeletesOnlyThroughYes(Activity screen, File file) {
        click(screen, R.string.btn_share);
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file://" + file.getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));

        click(screen, R.string.btn_delete);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        assertFalse(screen.isFinishing());

        click(screen, R.string.btn_delete);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertTrue(screen.isFinishing());
    }

    /** Presses a button of the dialog that shows last. */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
