/*
 * Drives the video part of the app end to end under Robolectric. A real ffmpeg process, found on
 * the PATH, builds a four-colour test clip; each mirror button runs its job through Screens.pick
 * and Screens.waitUntil; and a second ffmpeg call decodes the first frame of the result to raw RGB
 * so each quadrant's colour can be checked. Other tests cover a pick with no file behind it,
 * FfmpegTask's progress callbacks with and without a duration, and the player's share, delete and
 * end-of-playback behaviour.
 */
package com.lorvibex.photoandvideomirrors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.VideoView;

import com.lorvibex.photoandvideomirrors.processing.CommandBuilder;
import com.lorvibex.photoandvideomirrors.processing.FfmpegTask;
import com.lorvibex.photoandvideomirrors.processing.OutputFiles;
import com.lorvibex.photoandvideomirrors.screens.VideoMirrorMainScreen;
import com.lorvibex.photoandvideomirrors.screens.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * From the welcome screen's second button: pick a video, mirror it with Debian's ffmpeg, and play,
 * delete or share the result.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMirrorTest {

    /**
     * Expected RGB of each quadrant; the values are compared after masking with 255, so the byte
     * cast of 255 reads back as 255.
     */
    private static final byte[] RED = {(byte) 255, 0, 0}, BLUE = {0, 0, (byte) 255},
            GREEN = {0, (byte) 255, 0}, YELLOW = {(byte) 255, (byte) 255, 0};

    /** A second of 64x48 video in four colours: red and blue on top, green and yellow below. */
    private static File video() throws Exception {
        // The same name is used on every call, and "-y" lets ffmpeg overwrite it, so each test
        // gets a fresh clip.
        File file = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        // Red fills the frame, then boxes paint blue at top right (x 32 to 63, y 0 to 23), green
        // at bottom left and yellow at bottom right; mpeg4 at quality 2 keeps the colours within
        // the tolerance of assertColor.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "color=c=red:s=64x48:r=10:d=1,drawbox=x=32:y=0:w=32:h=24:c=blue:t=fill,"
                        + "drawbox=x=0:y=24:w=32:h=24:c=0x00FF00:t=fill,drawbox=x=32:y=24:w=32:h=24:c=yellow:t=fill",
                "-c:v", "mpeg4", "-q:v", "2", file.getPath());
        return file;
    }

    private static byte[] run(String... command) throws Exception {
        // Error output goes to the test log, while standard output is read to the end before
        // waitFor, so a full pipe cannot stall the process.
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        // Any non-zero ffmpeg exit fails the test here.
        assertEquals(0, process.waitFor());
        return out.toByteArray();
    }

    /** The colour at (x, y) of the video's first frame. */
    private static byte[] pixel(byte[] frame, int x, int y) {
        // Raw rgb24 is row-major with three bytes per pixel and 64 pixels per row; for (56, 6) the
        // index is (6*64+56)*3 = 1320.
        int i = (y * 64 + x) * 3;
        return new byte[] {frame[i], frame[i + 1], frame[i + 2]};
    }

    private static void assertColor(byte[] expected, byte[] actual) {
        for (int c = 0; c < 3; c++) {
            // Each unsigned channel may differ by up to 59, which absorbs the drift from lossy
            // coding and colour conversion.
            assertTrue(Math.abs((expected[c] & 255) - (actual[c] & 255)) < 60);
        }
    }

    private VideoMirrorMainScreen pick(Uri uri) {
        return Screens.pick(R.string.btn_video_mirror, uri);
    }

    /** Mirrors the test video through the given button and returns the first frame of the result. */
    private byte[] mirror(int button) throws Exception {
        VideoMirrorMainScreen main = pick(Uri.fromFile(video()));
        Screens.click(main, button);
        // The progress dialog must be up while the task runs; the wait then polls for the player
        // start for up to a minute.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Screens.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The dialog must already be dismissed by the time the player is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        File output = new File(player.getStringExtra("videoPath"));
        assertEquals(OutputFiles.getOutputDirectory(), output.getParentFile());
        assertTrue(output.getName().matches("\\d{14}\\.mp4"));
        // The output name "-" sends the single raw frame to standard output, which run returns.
        return run("ffmpeg", "-loglevel", "error", "-i", output.getPath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
    }

    private static void assertSides(byte[] frame, byte[] topLeft, byte[] topRight, byte[] bottomLeft, byte[] bottomRight) {
        // 64*48*3 = 9216 bytes proves the output kept the input size; the four sample points lie
        // inside each 32x24 quadrant, away from the seams.
        assertEquals(64 * 48 * 3, frame.length);
        assertColor(topLeft, pixel(frame, 8, 6));
        assertColor(topRight, pixel(frame, 56, 6));
        assertColor(bottomLeft, pixel(frame, 8, 42));
        assertColor(bottomRight, pixel(frame, 56, 42));
    }

    @Test
    public void leftMirrorKeepsTheLeftHalfAndMirrorsItOntoTheRight() throws Exception {
        assertSides(mirror(R.string.btn_left), RED, RED, GREEN, GREEN);
    }

    @Test
    public void rightMirrorKeepsTheRightHalfAndMirrorsItOntoTheLeft() throws Exception {
        assertSides(mirror(R.string.btn_right), BLUE, BLUE, YELLOW, YELLOW);
    }

    @Test
    public void topMirrorKeepsTheUpperHalfAndMirrorsItOntoTheLower() throws Exception {
        assertSides(mirror(R.string.btn_top), RED, BLUE, RED, BLUE);
    }

    @Test
    public void bottomMirrorKeepsTheLowerHalfAndMirrorsItOntoTheUpper() throws Exception {
        assertSides(mirror(R.string.btn_bottom), GREEN, YELLOW, GREEN, YELLOW);
    }

    @Test
    public void applyWithNothingPickedAndAPickThatNamesNoFileOnlyShowAMessage() {
        // This content URI names no file, so the pick itself only shows a toast.
        VideoMirrorMainScreen main = pick(Uri.parse("content://media/external/video/media/7"));
        assertEquals(main.getString(R.string.msg_unable_to_sellect_video), ShadowToast.getTextOfLatestToast());

        // With no usable pick, Apply shows a second message and opens no dialog.
        Screens.click(main, R.string.btn_left);
        assertEquals(main.getString(R.string.msg_sel_video), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ffmpegTaskReportsThePercentDoneOnlyWhenTheDurationIsKnown() throws Exception {
        String input = video().getPath();
        VideoMirrorMainScreen context = Robolectric.buildActivity(VideoMirrorMainScreen.class).setup().get();
        // Runs once with a duration of 1000 and once with 0.
        for (int duration : new int[] {1000, 0}) {
            List<Integer> percents = new ArrayList<>();
            List<String> finished = new ArrayList<>();
            FfmpegTask task = new FfmpegTask(context, new FfmpegTask.ProcessListener() {
                public void onProcessStart() {
                    finished.add("started");
                }

                public void onProgress(int totalFiles, int processedImages, int percent) {
                    percents.add(percent);
                }

                public void onProcessFinished(String outputPath) {
                    finished.add(outputPath);
                }
            }, duration);
            // The duration is added to the name, e.g. "x.mp4" becomes "x1000.mp4" or "x0.mp4", so
            // the two runs write different files.
            String output = OutputFiles.createOutputPath(input).replace(".mp4", duration + ".mp4");
            task.setCommand(new CommandBuilder(context).leftMirrorCommand(input, output));
            task.setOutputPath(output);
            task.execute("sh");
            // Waits for both the start and the finish entries.
            Screens.waitUntil(() -> finished.size() == 2);

            assertEquals("started", finished.get(0));
            assertEquals(output, finished.get(1));
            if (duration == 0) {
                assertTrue(percents.isEmpty());
            } else {
                assertFalse(percents.isEmpty());
                // The last report must fall between 80 and 100 inclusive.
                assertTrue(percents.get(percents.size() - 1) >= 80 && percents.get(percents.size() - 1) <= 100);
            }
        }
    }

    @Test
    public void playerClosesAtTheEndAndDeletesOnlyThroughYes() throws Exception {
        File video = video();
        Intent intent = new Intent().putExtra("videoPath", video.getPath());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();

        Screens.assertSharesAndDeletesOnlyThroughYes(player, video);

        // A second player is built from the same intent because the first is already finishing.
        VideoPlayerActivity other = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoView view = other.findViewById(R.id.video_player_view);
        // The completion listener is called directly with null, and the player must then close.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertTrue(other.isFinishing());
    }
}
