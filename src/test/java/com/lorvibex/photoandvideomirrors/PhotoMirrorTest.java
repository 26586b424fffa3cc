/*
 * Runs the photo mirror flow end to end on a 60x40 PNG in four colours. It picks the photo,
 * presses a mirror button and waits until the effect image exists and the mirror view is laid out.
 * It then saves and decodes the single JPEG written under Pictures/PhotAndVideoMirrors. Colours
 * match within 60 per channel because scaling and JPEG blur edges, and symmetry is sampled at
 * points well inside each colour block. Further cases cover dragging in the view, a four-side view
 * reporting its size, picks that do not decode, and a save whose folder cannot be made.
 */
package com.lorvibex.photoandvideomirrors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.lorvibex.photoandvideomirrors.beans.Reflection4DView;
import com.lorvibex.photoandvideomirrors.processing.ImageSaver;
import com.lorvibex.photoandvideomirrors.screens.PhotoMirrorMainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * From the welcome screen's first button: pick a photo, open a mirror screen, let the effect run,
 * save, and read the saved JPEG back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoMirrorTest {

    /**
     * Any two of these four colours differ by 255 in at least one channel, so a tolerance below 60
     * never confuses one with another.
     */
    private static final int RED = Color.RED, BLUE = Color.BLUE, GREEN = Color.GREEN, YELLOW = Color.YELLOW;

    /** A 60x40 photo in four colours: red and blue on top, green and yellow below. */
    private Uri photo() throws IOException {
        // Each colour fills a 30x20 quarter, so each half of the photo holds two colours.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 60; x++) {
                bitmap.setPixel(x, y, y < 20 ? (x < 30 ? RED : BLUE) : (x < 30 ? GREEN : YELLOW));
            }
        }
        // PNG is lossless, so the picked photo holds the exact colours and only the effect and the
        // save can blur them.
        return write(bitmap, "photo.png");
    }

    private Uri write(Bitmap bitmap, String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file Uri, which the content resolver can open for decoding.
        return Uri.fromFile(file);
    }

    private PhotoMirrorMainScreen pick(Uri uri) {
        return Screens.pick(R.string.btn_photo_mirror, uri);
    }

    @Before
    public void forgetTheLastScreensImages() {
        // The effect images are static and outlive a screen. Clearing them here makes the wait in
        // mirror() detect this case's effect, not the one left by an earlier case.
        ImageSaver.firstImage = null;
        ImageSaver.secondImage = null;
    }

    /** Opens the mirror screen from its apply button and waits for the effect to be drawn. */
    private Activity mirror(int button) throws IOException {
        PhotoMirrorMainScreen main = pick(photo());
        Screens.click(main, button);
        Activity screen = Screens.follow(main);
        // The effect runs on a background thread and the view only gets its size after layout, so
        // both conditions are awaited before any pixel is read.
        Screens.waitUntil(() -> ImageSaver.firstImage != null && !ImageSaver.firstImage.isRecycled()
                && mirrorView(screen).getWidth() > 0);
        return screen;
    }

    private static View mirrorView(Activity screen) {
        return screen.findViewById(R.id.imageView_mirror);
    }

    private static Bitmap save(Activity screen) throws IOException {
        Screens.click(screen, R.string.btn_save);
        // The save runs behind a dialog; once that dialog is no longer showing, the file is
        // expected to be on disk.
        Screens.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PhotAndVideoMirrors").listFiles();
        // Exactly one file must exist, named with the 14-digit yyyyMMddHHmmss stamp that
        // ImageSaver gives it.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d{14}\\.jpg"));
        try (FileInputStream in = new FileInputStream(saved[0])) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Alpha is ignored; each RGB channel may differ by up to 59.
     */
    private static void assertColor(int expected, int actual) {
        assertTrue(String.format("expected %08x, was %08x", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 60
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 60
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 60);
    }

    /**
     * Asserts that the image is a mirror about its vertical centre line: the colours at 1/8, 3/8,
     * 5/8 and 7/8 of the photo's width from the line match on both sides, and the photo's edge
     * that touches the line has the given colour in its upper part.
     */
    private static void assertMirroredSideBySide(Bitmap image, int photoWidth, int photoHeight, int atLine) {
        // Example for a photo 100 wide: d takes 12, 37, 62 and 87, and each pixel at centre-1-d
        // must match the one at centre+d, its mirror across the line.
        int centre = image.getWidth() / 2;
        // Rows at 1/4 and 3/4 of the photo height fall in the middle of the upper and lower colour
        // bands.
        for (int y : new int[] {photoHeight / 4, photoHeight * 3 / 4}) {
            for (int d = photoWidth / 8; d < photoWidth; d += photoWidth / 4) {
                assertColor(image.getPixel(centre - 1 - d, y), image.getPixel(centre + d, y));
            }
        }
        // Three pixels left of the line, in the upper band, lies the part of the photo that
        // touches the line: blue for the left mirror and red for the right.
        assertColor(atLine, image.getPixel(centre - 3, photoHeight / 4));
    }

    /** The same about the horizontal centre line, with the colour just above it at the left. */
    private static void assertMirroredAboveBelow(Bitmap image, int photoWidth, int photoHeight, int atLine) {
        int centre = image.getHeight() / 2;
        for (int x : new int[] {photoWidth / 4, photoWidth * 3 / 4}) {
            for (int d = photoHeight / 8; d < photoHeight; d += photoHeight / 4) {
                assertColor(image.getPixel(x, centre - 1 - d), image.getPixel(x, centre + d));
            }
        }
        // For a top mirror, the photo's bottom left part sits just above the line, which is green.
        // For a bottom mirror, the mirror's bottom row repeats the photo's top row, which is red.
        assertColor(atLine, image.getPixel(photoWidth / 4, centre - 3));
    }

    @Test
    public void leftMirrorSavesThePhotoOnTheLeftAndItsMirrorOnTheRight() throws IOException {
        Activity screen = mirror(R.string.btn_left);
        Bitmap saved = save(screen);
        // The saved image is as wide as the view, and the photo fills half of it.
        assertEquals(mirrorView(screen).getWidth(), saved.getWidth());
        assertEquals(saved.getWidth() / 2, ImageSaver.firstImage.getWidth());
        // A red top-left corner shows the photo is upright on the left. For the right mirror, blue
        // there shows the mirror's outer edge is the photo's right edge.
        assertColor(RED, saved.getPixel(2, 2));
        assertMirroredSideBySide(saved, ImageSaver.firstImage.getWidth(), ImageSaver.firstImage.getHeight(), BLUE);
    }

    @Test
    public void rightMirrorSavesThePhotoOnTheRightAndItsMirrorOnTheLeft() throws IOException {
        Activity screen = mirror(R.string.btn_right);
        Bitmap saved = save(screen);
        assertColor(BLUE, saved.getPixel(2, 2));
        assertMirroredSideBySide(saved, ImageSaver.firstImage.getWidth(), ImageSaver.firstImage.getHeight(), RED);
    }

    @Test
    public void topMirrorSavesThePhotoAboveAndItsMirrorBelow() throws IOException {
        Activity screen = mirror(R.string.btn_top);
        Bitmap saved = save(screen);
        assertMirroredAboveBelow(saved, ImageSaver.firstImage.getWidth(), ImageSaver.firstImage.getHeight(), GREEN);
    }

    @Test
    public void bottomMirrorSavesThePhotoBelowAndItsMirrorAbove() throws IOException {
        Activity screen = mirror(R.string.btn_bottom);
        Bitmap saved = save(screen);
        assertMirroredAboveBelow(saved, ImageSaver.firstImage.getWidth(), ImageSaver.firstImage.getHeight(), RED);
        // Just below the line the upright photo begins with its top row, which is red at the left
        // as well.
        assertColor(RED, saved.getPixel(ImageSaver.firstImage.getWidth() / 4, saved.getHeight() / 2 + 2));
    }

    @Test
    public void dragToTheLeftInTheRightHalfSlidesBothHalvesTowardsTheCentreLine() throws IOException {
        View view = mirrorView(mirror(R.string.btn_left));
        int centre = view.getWidth() / 2;
        assertColor(RED, drawn(view).getPixel(1, 2));

        // Each event gets a later time so the view handles them as one ordered gesture.
        long time = 0;
        // All touches are at y=10. The drag goes down and first move at 60 right of the centre
        // line, then moves to 40, a leftward drag of 20 pixels within the right half.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 60}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 40}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, time++, step[0], centre + step[1], 10, 0));
        }
        // One step of 4 pixels: the photo's left edge and the mirror's right edge leave the sides.
        Bitmap after = drawn(view);
        // Alpha 0 means nothing was drawn there: the view's background is transparent where the
        // images have moved away.
        assertEquals(0, Color.alpha(after.getPixel(3, 2)));
        assertEquals(0, Color.alpha(after.getPixel(2 * centre - 4, 2)));
        assertColor(RED, after.getPixel(4, 2));
        assertColor(RED, after.getPixel(2 * centre - 5, 2));
    }

    @Test
    public void aFourSideViewLaidOutOnAMirrorScreenTellsTheScreenItsSize() throws IOException {
        Activity screen = mirror(R.string.btn_left);
        // The reference is kept so that a different object later shows the effect ran again;
        // identity is compared, not content.
        Bitmap before = ImageSaver.firstImage;
        // Laying out the view gives it a size without attaching it to a window; the mirror screen
        // is its context.
        new Reflection4DView(screen).layout(0, 0, 120, 80);
        // Told a size, the screen runs its effect again, which makes new images.
        Screens.waitUntil(() -> ImageSaver.firstImage != before);
    }

    private static Bitmap drawn(View view) {
        // A bitmap the size of the view receives exactly what the view draws, including
        // transparent areas.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void applyWithNothingPickedAndPicksThatDoNotDecodeOnlyShowAMessage() throws IOException {
        File text = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        java.nio.file.Files.write(text.toPath(), "not a photo".getBytes());
        // One file opens but does not decode, and the other cannot be opened at all. Both should
        // end in the same message.
        for (Uri bad : new Uri[] {Uri.fromFile(text), Uri.fromFile(new File(text.getParent(), "missing.png"))}) {
            PhotoMirrorMainScreen main = pick(bad);
            assertEquals(main.getString(R.string.msg_unable_to_load_img), ShadowToast.getTextOfLatestToast());
            // The gallery button stays visible so another photo can be picked.
            assertEquals(View.VISIBLE, main.findViewById(R.id.button_gallery).getVisibility());

            // Pressing a mirror button with no photo loaded shows the select-photo message and
            // starts no screen.
            Screens.click(main, R.string.btn_top);
            assertEquals(main.getString(R.string.msg_sel_photo), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void aSaveThatCannotWriteShowsFailed() throws IOException {
        Activity screen = mirror(R.string.btn_right);
        // A plain file where the photo folder should be.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // With a plain file in place of the folder, isDirectory is false and mkdirs fails, so
        // saveBitmap returns false before writing anything.
        new File(pictures, "PhotAndVideoMirrors").createNewFile();

        Screens.click(screen, R.string.btn_save);
        Screens.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.failed), ShadowToast.getTextOfLatestToast());
    }
}
