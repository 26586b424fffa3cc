/*
 * Drives the creations screens with real files written to emulated external storage: photos in
 * Pictures/PhotAndVideoMirrors and videos in the OutputFiles folder. Each file gets a set age so
 * the order shown can be checked, and zero-byte files check that empty ones are left out. Each
 * case reaches the screens from the welcome screen or starts them directly. It taps grid items and
 * reads back the intent each tap would start, without running that intent.
 */
package com.lorvibex.photoandvideomirrors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorvibex.photoandvideomirrors.processing.OutputFiles;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvibex.photoandvideomirrors.screens.ImageDisplayScreen;
import com.lorvibex.photoandvideomirrors.screens.TabActivity;
import com.lorvibex.photoandvideomirrors.screens.ViewPhotoBook;
import com.lorvibex.photoandvideomirrors.screens.VideoPlayerActivity;
import com.lorvibex.photoandvideomirrors.screens.WelcomeScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * From the welcome screen's third button: the photos and videos that the app made, listed,
 * opened, deleted and shared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsTest {

    /** Each test starts as a new app process does, with the image loader not yet set up. */
    @After
    public void forgetTheImageLoaderSetUp() {
        // ImageLoader is a process-wide singleton. Destroying it after each case means the next
        // screen has to set it up again, rather than reusing the previous configuration.
        ImageLoader.getInstance().destroy();
    }

    private static File photos() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PhotAndVideoMirrors");
    }

    /** A file in the folder with the given age in minutes; a jpg one holds a small green photo. */
    private static File file(File dir, String name, int minutesOld, boolean empty) throws IOException {
        // mkdirs returns false when the folder already exists; that is ignored because only the
        // file written next matters.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An empty file is still created with zero bytes, because the stream above is opened
            // either way.
            if (!empty) {
                Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.GREEN);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The age is set after writing, since writing updates the time. For example, minutesOld 5
        // moves the time back 300000 ms, so that file sorts before one that is 1 minute old.
        file.setLastModified(System.currentTimeMillis() - minutesOld * 60000L);
        return file;
    }

    private static TabActivity creations() {
        // Reaches the tab screen the way a user does, through the welcome screen's view-creations
        // button.
        WelcomeScreen welcome = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        Screens.click(welcome, R.string.btn_view_creations);
        return Screens.follow(welcome);
    }

    private static Intent tap(Activity activity, int grid, int position) {
        GridView view = activity.findViewById(grid);
        // With a null view, performItemClick still runs the grid's item listener for that
        // position. The activity the listener starts is then read from the shadow, and null comes
        // back if nothing was started.
        view.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void photosPanelListsTheNonEmptyJpgsOldestFirstAndOpensOne() throws IOException {
        File newer = file(photos(), "20260102101500.jpg", 1, false);
        File older = file(photos(), "20260101090000.jpg", 5, false);
        // Of the four files, only the two non-empty jpgs should be listed. The empty jpg is the
        // newest and the txt file is not a photo.
        file(photos(), "20260103090000.jpg", 0, true);
        file(photos(), "notes.txt", 0, false);

        TabActivity tab = creations();
        GridView grid = tab.findViewById(R.id.gridview_local_photo);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, tab.findViewById(R.id.textview_msg_image).getVisibility());

        // Child 0 is the oldest photo. Its thumbnail is loaded off the UI thread, hence the wait
        // for a bitmap drawable.
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.imageView1);
        Screens.waitUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        int pixel = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(4, 4);
        // JPEG coding shifts colours slightly, so green is checked with thresholds rather than an
        // exact value.
        assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 50);

        Intent open = tap(tab, R.id.gridview_local_photo, 0);
        assertEquals(ImageDisplayScreen.class.getName(), open.getComponent().getClassName());
        // Position 0 opens the photo that is 5 minutes old and position 1 the one that is 1 minute
        // old: oldest first.
        assertEquals(older.getPath(), open.getStringExtra("image"));
        assertEquals(newer.getPath(), tap(tab, R.id.gridview_local_photo, 1).getStringExtra("image"));
    }

    @Test
    public void videosPanelListsTheMirrorVideosAndPlaysOne() throws IOException {
        // One video with content and one empty one; only the first should appear, giving a count
        // of 1.
        File video = file(OutputFiles.getOutputDirectory(), "20260101090000.mp4", 1, false);
        file(OutputFiles.getOutputDirectory(), "20260101090500.mp4", 0, true);

        TabActivity tab = creations();
        // The photos panel shows first. No photos are written in this case, so its empty message
        // is visible.
        assertTrue(tab.findViewById(R.id.layout_local_photo).isShown());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.textview_msg_image).getVisibility());

        Screens.click(tab, R.string.btn_videos);
        // Switching to videos hides the photos layout and shows the video one; switching back at
        // the end reverses this.
        assertFalse(tab.findViewById(R.id.layout_local_photo).isShown());
        assertTrue(tab.findViewById(R.id.layout_remote_photo).isShown());
        assertEquals(1, ((GridView) tab.findViewById(R.id.gridview_web_images)).getAdapter().getCount());
        assertEquals(View.GONE, tab.findViewById(R.id.textview_msg).getVisibility());

        // The tap passes the video's path as the videoPath extra to the player.
        Intent play = tap(tab, R.id.gridview_web_images, 0);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra("videoPath"));

        Screens.click(tab, R.string.btn_photos);
        assertTrue(tab.findViewById(R.id.layout_local_photo).isShown());
        assertFalse(tab.findViewById(R.id.layout_remote_photo).isShown());
    }

    @Test
    public void photoScreenSharesAndDeletesOnlyThroughYes() throws IOException {
        File photo = file(photos(), "20260101090000.jpg", 1, false);
        // The photo screen is opened with the intent a tap produced, so it gets the same image
        // extra a user's tap would give it.
        Intent open = tap(creations(), R.id.gridview_local_photo, 0);
        ImageDisplayScreen screen = Robolectric.buildActivity(ImageDisplayScreen.class, open).setup().get();

        Screens.assertSharesAndDeletesOnlyThroughYes(screen, photo);
    }

    @Test
    public void videoBookListsTheOutputFolderAndPlaysTheTappedFile() throws IOException {
        // With nothing in the output folder yet, the book shows its no-video message.
        ViewPhotoBook empty = Robolectric.buildActivity(ViewPhotoBook.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textViewNoVideoMSG).getVisibility());

        // Two videos, 0 and 3 minutes old. The tap at position 0 should play the 3-minute-old one,
        // since the list is oldest first.
        file(OutputFiles.getOutputDirectory(), "20260101090500.mp4", 0, false);
        File older = file(OutputFiles.getOutputDirectory(), "20260101090000.mp4", 3, false);
        ViewPhotoBook book = Robolectric.buildActivity(ViewPhotoBook.class).setup().get();
        assertEquals(View.GONE, book.findViewById(R.id.textViewNoVideoMSG).getVisibility());
        assertEquals(2, ((GridView) book.findViewById(R.id.gridview_books)).getAdapter().getCount());

        Intent play = tap(book, R.id.gridview_books, 0);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(older.getPath(), play.getStringExtra("videoPath"));
    }

    @Test
    public void videoBookShowsItsMessageWhenTheOutputFolderCannotBeListed() {
        File folder = OutputFiles.getOutputDirectory();
        // Read permission is removed for every user, so listing the folder fails. The screen must
        // still show its message, as it does for an empty folder.
        folder.mkdirs();
        // As without the storage permission; root reads it all the same.
        folder.setReadable(false, false);
        ViewPhotoBook book = Robolectric.buildActivity(ViewPhotoBook.class).setup().get();
        assertEquals(View.VISIBLE, book.findViewById(R.id.textViewNoVideoMSG).getVisibility());
    }
}
