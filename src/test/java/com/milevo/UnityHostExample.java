/*
 * Runs one scripted session under Robolectric with log output sent to standard output, so each
 * step's logging can be read in order. A blank activity serves as the game activity and is handed
 * to the SDK core. The terms screen is then launched with the ad-push option on, three channel
 * calls go through HspSupportPlatform, and a push intent is delivered to the push service. Last, a
 * cut-scene is played through PlayVideoActivity. Nothing is asserted: the printed lines are the
 * result, and only an exception fails the run.
 */
package com.milevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.push.TCPushIntentService;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.view.TermsOfUseView;
import com.milevo.SGGSTONE.R;
import com.milevo.SUGSTONE.PlayVideoActivity;
import com.milevo.hsp.unity.HspSupportPlatform;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start (mvn -B test -Dtest=UnityHostExample): under Robolectric it does what the engine, the
 * game's scripts and the push SDK do, and the log shows what each part did.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        // Routes Robolectric's captured android.util.Log output to the console, so adapter and
        // engine logging appears between the section lines.
        ShadowLog.stream = System.out;

        System.out.println("== the engine starts the game activity and hands it to the SDK");
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The SDK core gets the activity here, before any UI launch below.
        HSPCore.getInstance().initialize(game);

        System.out.println("== the game opens the terms agreement screen");
        HSPUiUri terms = HSPUiFactory.getUiUri(HSPUiFactory.TERMS_OF_USE);
        terms.setParameter(TermsOfUseView.AD_PUSH_PARAM, "true");
        HSPUiLauncher.getInstance().launch(terms);
        // getLatestDialog returns null if the launch showed no dialog, and this line then throws.
        System.out.println("terms screen showing: " + ShadowDialog.getLatestDialog().isShowing());

        System.out.println("== Unity scripts call the channel adapters");
        // Arguments are key, handle and a JSON array of values; key 6 passes zone and role name
        // on, the handle tags any answer, and key 4 opens the quit popup, which answers at once.
        HspSupportPlatform.hspSupportPlatformCall(6, 1, "[\"zone-1\",\"Knight\"]");
        HspSupportPlatform.hspSupportPlatformCall(23, 2, "[true]");
        HspSupportPlatform.hspSupportPlatformCall(4, 3, "[]");

        System.out.println("== the push SDK hands a push to the service");
        // The extras form the push; create then startCommand runs the service as the system would,
        // with flags 0 and start id 1.
        Robolectric.buildService(TCPushIntentService.class,
                new Intent().putExtra("title", "Event").putExtra("body", "Double drops today")).create().startCommand(0, 1);
        // Counts notifications through the shadow NotificationManager, showing whether the push
        // became one.
        System.out.println("notifications posted: " + shadowOf((NotificationManager)
                game.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());

        System.out.println("== the game plays a cut-scene");
        String video = "/sdcard/opening.mp4";
        // Registers a 95500 ms clip so the fake player can open this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + video), new ShadowMediaPlayer.MediaInfo(95500, 0));
        // One-slot array because a lambda cannot assign a local; the listener stores the shadow of
        // the player the activity creates.
        final ShadowMediaPlayer[] media = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> media[0] = shadow);
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent(game, PlayVideoActivity.class).putExtra("video_file", video).putExtra("srt_file", ""))
                .setup().get();
        SurfaceView preview = (SurfaceView) ((FrameLayout) player.findViewById(R.id.frame)).getChildAt(0);
        // Fires the surface change by hand, as PlayVideoActivityTest does, to start playback.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(preview.getHolder(), 0, 1280, 720);
        }
        // A fixed 200 ms wait; if playback has not started by then, the printed state shows it.
        Thread.sleep(200);
        System.out.println("video: " + media[0].getState());
    }
}
