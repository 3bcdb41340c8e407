/*
 * Drives PlayVideoActivity under Robolectric against a fake media player and checks its playback
 * rules: a surface change starts the video, the end of the clip closes the activity, a subtitle
 * asset is copied to app storage on the first start and left alone after, a destroyed surface
 * pauses and a new one restarts, and a source that fails to open closes the activity without
 * starting. Each test builds the activity with video and subtitle extras, then fires the surface
 * callbacks by hand. The before-step must run first: it registers the clip and captures the shadow
 * of each player created, which the assertions read.
 */
package com.milevo.SUGSTONE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.milevo.SGGSTONE.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {
    private static final String VIDEO = "/sdcard/cutscene.mp4";
    /** Any asset does as a subtitle file for copying; this is the one the app ships. */
    private static final String SUBTITLE_ASSET = "hsp_service.properties";

    /**
     * Shadow of the most recently created media player, set by the create listener; a restart that
     * builds a new player replaces it.
     */
    private ShadowMediaPlayer player;

    @Before
    public void registerVideo() {
        // Declares the clip as 3000 ms long with no preparation delay, so the fake player can open
        // this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + VIDEO), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
                player = shadow;
            }
        });
    }

    /**
     * setup() carries the activity through create, start and resume, so its surface view exists
     * before the callbacks are fired; tests with no subtitle pass an empty srtFile.
     */
    private PlayVideoActivity start(String video, String srtFile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("video_file", video).putExtra("srt_file", srtFile);
        return Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
    }

    /** Changes, or destroys, the surface through the callbacks registered on the video's holder. */
    private void changeSurface(PlayVideoActivity activity, boolean destroy) {
        // The video surface is taken to be the first child of the frame layout; the cast fails if
        // the activity puts another view there first.
        SurfaceView preview = (SurfaceView) ((FrameLayout) activity.findViewById(R.id.frame)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            if (destroy) {
                callback.surfaceDestroyed(preview.getHolder());
            } else {
                // Format 0 and the 1280 by 720 size are arbitrary; the tests only need the change
                // event to reach the activity.
                callback.surfaceChanged(preview.getHolder(), 0, 1280, 720);
            }
        }
    }

    private void awaitStarted() throws InterruptedException {
        // Polls for up to 500 rounds of 10 ms, about 5 s, so a start that lands after the surface
        // callback returns is still seen; the assertion then reports the last state.
        for (int i = 0; i < 500 && player.getState() != ShadowMediaPlayer.State.STARTED; i++) {
            Thread.sleep(10);
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void surfaceChangeStartsTheVideoAndTheEndClosesTheActivity() throws Exception {
        PlayVideoActivity activity = start(VIDEO, "");
        changeSurface(activity, false);

        awaitStarted();
        assertEquals(DataSource.toDataSource("file://" + VIDEO), player.getDataSource());
        assertFalse(activity.isFinishing());

        // Advancing the main looper by the clip's 3000 ms lets the fake player complete playback,
        // and that completion must finish the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void subtitleAssetIsCopiedOnceThenReused() throws Exception {
        PlayVideoActivity activity = start(VIDEO, SUBTITLE_ASSET);
        changeSurface(activity, false);
        awaitStarted();

        File copy = activity.getFileStreamPath(SUBTITLE_ASSET);
        // On the first start the copy in the app's files dir holds the asset's own text.
        assertTrue(new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8).contains("isToastGame"));

        // Overwrites the copy with a one-cue subtitle; if the next start copied the asset again,
        // the word kept would be lost, so the check below shows an existing copy is reused.
        Files.write(copy.toPath(), "1\n00:00:00,000 --> 00:00:01,000\nkept\n".getBytes(StandardCharsets.UTF_8));
        changeSurface(activity, false);
        awaitStarted();
        assertTrue(new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8).contains("kept"));
    }

    @Test
    public void leavingPausesTheVideoAndComingBackStartsItAgain() throws Exception {
        PlayVideoActivity activity = start(VIDEO, "");
        changeSurface(activity, false);
        awaitStarted();

        changeSurface(activity, true);
        // Read with no wait, so pausing must happen inside surfaceDestroyed itself.
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        changeSurface(activity, false);
        awaitStarted();
    }

    @Test
    public void aVideoThatDoesNotOpenClosesTheActivity() throws Exception {
        String missing = "/sdcard/missing.mp4";
        // Opening this source makes the fake player throw IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource("file://" + missing), new IOException("no such file"));
        PlayVideoActivity activity = start(missing, "");
        changeSurface(activity, false);

        // Checked right after the callback, so the activity must finish during surfaceChanged.
        assertTrue(activity.isFinishing());
        // The short wait gives any late start a chance to show; the player must still be IDLE,
        // never prepared or started.
        Thread.sleep(100);
        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());
    }
}
