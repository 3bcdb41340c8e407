/*
 * Plays one local video full screen on a SurfaceView, with optional SubRip subtitles drawn by a
 * TextView stacked above it, and closes the activity when the video ends or fails to open.
 * onCreate builds the views and the MediaPlayer, and the SurfaceHolder callbacks then drive
 * playback: surfaceCreated attaches the display, surfaceChanged resets and prepares the file, adds
 * the subtitle track and starts, and surfaceDestroyed pauses. Subtitle events arrive through
 * onTimedText and are posted through a shared Handler to update the TextView. Both file names come
 * from intent extras, and a subtitle file is copied from assets into app storage the first time it
 * is needed.
 */
package com.milevo.SUGSTONE;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.drm.DrmErrorEvent;
import android.drm.DrmManagerClient;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milevo.SGGSTONE.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

@SuppressLint("NewApi")
public class PlayVideoActivity extends Activity implements MediaPlayer.OnTimedTextListener,
        DrmManagerClient.OnErrorListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        SurfaceHolder.Callback {
    private static final String TAG = "VideoPlayer";

    /**
     * Created in onCreate and released and set to null in onDestroy; the surface callbacks and
     * openVideo use it in between.
     */
    private MediaPlayer mp;
    private SurfaceView mPreview;
    private SurfaceHolder holder;
    private FrameLayout frame;
    private TextView txtDisplay;

    /**
     * Set from the surface size in surfaceChanged, not from the video, and applied by startVideo
     * through setFixedSize.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Static, so one Handler serves every instance; onTimedText posts through it so the TextView
     * is changed on this Handler's Looper thread instead of the player's callback thread.
     */
    private static Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Find views
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);
        frame = findViewById(R.id.frame);

        mPreview = new SurfaceView(this);
        txtDisplay = new TextView(this);

        frame.addView(mPreview);
        // Added after the SurfaceView, so in the FrameLayout the subtitle text draws on top of the
        // video.
        frame.addView(txtDisplay);

        // Puts subtitle lines at the bottom center of the frame.
        txtDisplay.setGravity(Gravity.BOTTOM | Gravity.CENTER);

        holder = mPreview.getHolder();
        // Playback starts only from these callbacks, so nothing plays until the surface exists and
        // reports its size.
        holder.addCallback(this);

        try {
            mp = new MediaPlayer();
            mp.setOnCompletionListener(this);
            mp.setOnPreparedListener(this);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            // Player setup failures are only logged; the activity carries on.
            Log.e(TAG, "error: " + e.getMessage(), e);
        }

        mPreview.requestFocus();
        HideNavigationBar();
    }


    @Override
    public void onStart() {
        super.onStart();

        // Re-applies the stacking order, video then text, each time the activity becomes visible.
        mPreview.bringToFront();
        txtDisplay.bringToFront();
        mPreview.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup the mediaplayer
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    private boolean openVideo()
    {
        // reset returns the player to the idle state that setDataSource requires, so this can run
        // on every surfaceChanged.
        mp.reset();
        try {
            String video_file = this.getIntent().getStringExtra("video_file");
            video_file = "file://" + video_file;
            mp.setDataSource(video_file);
            // This is a blocking prepare, so the player is ready when the call returns and
            // onPrepared has nothing left to do. On an IOException the activity closes, as it
            // does at the end of the video.
            mp.prepare();
            // getDuration is in milliseconds, so 125400 logs as 125.
            Log.v(TAG, "Duration :" + (mp.getDuration() /1000) );
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            // Returning false tells surfaceChanged to skip subtitles and startVideo.
            finish();
            return false;
        }
    }

    private void startVideo()
    {
        // Sizes the surface buffer to the last reported surface size.
        holder.setFixedSize(mVideoWidth, mVideoHeight);
        Runnable r = new Runnable() {
            public void run() {
                mp.start();
            }
        };
        // start runs on a new thread, so this method returns without waiting.
        new Thread(r).start();
    }

    private void stopVideo()
    {
        if (mp != null) {
            mp.stop();
            // After stop the player must be prepared again before it can start; prepareAsync does
            // this without blocking, and onPrepared does nothing when it finishes.
            mp.prepareAsync();
        }

    }

    public void HideNavigationBar(){
        // KITKAT is the first level that has SYSTEM_UI_FLAG_IMMERSIVE_STICKY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            _HideNavigationBar();
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void _HideNavigationBar(){
        // The layout flags let the view lay out under the hidden bars; IMMERSIVE_STICKY lets a
        // swipe show the bars briefly and hides them again.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        mPreview.setSystemUiVisibility(uiOptions);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        Surface surface = holder.getSurface();
        // The display is attached only to a valid surface; otherwise the player is left without
        // one.
        if (surface == null || !surface.isValid() ) {
            return;
        }
        Log.d(TAG, "surfaceCreated called");
        mp.setDisplay(holder);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged called");
        // Stored before openVideo so startVideo can apply them.
        mVideoWidth = width;
        mVideoHeight = height;

        // The video must be prepared before addTimedTextSource, because the player accepts
        // external timed text only after preparation. A file that did not open is not started.
        if (!openVideo()) {
            return;
        }
        String srt_file = this.getIntent().getStringExtra("srt_file");
        // An empty name skips subtitles; playback starts anyway.
        if (!srt_file.isEmpty()) {
            try {
                mp.addTimedTextSource(getSubtitleFile(srt_file), MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
                // Picks the first timed-text track in the list.
                int textTrackIndex = findTrackIndexFor(
                        MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT, mp.getTrackInfo());
                if (textTrackIndex >= 0) {
                    mp.selectTrack(textTrackIndex);
                } else {
                    Log.w(TAG, "Cannot find text track!");
                }
                // From here subtitle changes are delivered to onTimedText.
                mp.setOnTimedTextListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // This runs whether or not adding subtitles succeeded.
        startVideo();
    }

    /**
     * Copies a raw resource into a private app file through in2file.
     */
    private void raw2file(Context con, int id, String outfile) throws Exception
    {
        InputStream in = con.getResources().openRawResource(id);
        in2file(con, in, outfile);
    }

    private void in2file(Context con, InputStream in, String outfile) throws Exception
    {
        byte[] buff = new byte[1024];
        OutputStream os = null;
        try{
            os = con.openFileOutput(outfile,MODE_WORLD_READABLE);
            int size = 0;
            // Copies 1024-byte chunks until read returns 0 or less.
            while ((size = in.read(buff)) > 0){
                os.write(buff,0,size);
            }
            os.close();
            in.close();

        }catch (Exception e){
            try{
                if(in != null){
                    in.close();
                }
                if(os != null){
                    os.close();
                }
            }catch (Exception ie){
            }
            throw e;
        }
    }

    /**
     * Linear scan returning the first index whose track type matches, or -1 when none matches or
     * the array is empty.
     */
    private int findTrackIndexFor(int mediaTrackType, MediaPlayer.TrackInfo[] trackInfo) {
        for (int i = 0; i < trackInfo.length; i++) {
            if (trackInfo[i].getTrackType() == mediaTrackType) {
                return i;
            }
        }
        return -1;
    }

    private String getSubtitleFile(String path) {
        // Resolves the name inside the app's private files directory.
        File subtitleFile = getFileStreamPath(path);

        // An existing copy is reused as is, so a changed asset with the same name is not copied
        // again.
        if (subtitleFile.exists()) {
            Log.d(TAG, "Subtitle already exists");
            return subtitleFile.getAbsolutePath();
        } else {
            Log.d(TAG, "Subtitle does not exists, copy it from Assets");

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                inputStream = getResources().getAssets().open(path);
                // false means an existing file is overwritten, not appended to.
                outputStream = new FileOutputStream(subtitleFile, false);

                copyFile(inputStream, outputStream);
                return subtitleFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the caller gets an empty string instead of a path.
                return "";
            } finally {
                // Runs after either return, so both streams close on success and on failure.
                closeStreams(inputStream, outputStream);
            }
        }
    }

    private void copyFile(InputStream inputStream, OutputStream outputStream)
            throws IOException {
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        int length = -1;
        // read returns -1 only at end of stream; each chunk writes just the bytes read.
        while ((length = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
        }
    }

    /**
     * Null entries are skipped, and a failing close is printed before the remaining streams are
     * still closed.
     */
    private void closeStreams(Closeable... closeables) {
        if (closeables != null) {
            for (Closeable stream : closeables) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Leaving the activity destroys the surface; the next surfaceChanged starts the video again.
        if (mp != null && mp.isPlaying()) {
            // Pausing is skipped when the player is released or not playing.
            mp.pause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // End of playback closes the activity.
        finish();
    }


    public void onTimedText(final MediaPlayer mp, final TimedText text) {
        // A null text event is ignored, leaving the last line on screen.
        if (text != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    txtDisplay.setText(text.getText());
                }

            });
        }
    }


    public String secondsToDuration(int duration)
    {
        // Splits seconds into hours, minutes and seconds with at least two digits each: 3725 gives
        // 01:02:05 and 360000 gives 100:00:00; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d:%02d", duration / 3600, (duration % 3600) / 60, (duration % 60));
    }


    /**
     * DRM errors are received and ignored.
     */
    public void onError(DrmManagerClient drmManagerClient, DrmErrorEvent drmErrorEvent) {

    }

}
