/*
 * A RelativeLayout player bar that drives one static MediaPlayer and draws its state. play resets
 * the player onto streamUrl and prepares it asynchronously; onPrepared then marks it prepared,
 * starts it and refreshes. refresh redraws the name, times, progress and play/pause image, and
 * reposts itself every second while playing. The pause and seek listeners act only once the track
 * is prepared. The text, bar and button fields must be bound before any refresh, which uses them
 * without checks.
 */
package com.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almero.downloader.JamApplication;
import com.download.Song;
import com.goodmusic.downloader.R;

import java.io.IOException;

/**
 * The player bar, one instance shared by every JamActivity through getInstance. JamActivity
 * inflates and binds its views; SongClickListener fills the current track fields and calls play.
 */
public final class PlayerView extends RelativeLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
    private static PlayerView instance;
    /**
     * Static so PlayerStopTask and release reach it without the instance; it is null after release
     * until createPlayer runs again.
     */
    public static MediaPlayer mediaPlayer;

    public Context context;
    public JamApplication app;
    public RelativeLayout layout;
    public ImageView playButton;
    public ProgressBar progressBar;
    public TextView positionText, durationText, songNameText;

    public Song currentSong;
    public String currentId, streamUrl, fileName, duration, artist, downloadUrl;
    public int position, bufferedPercent;
    /**
     * prepared guards every position, duration, pause, seek and stop call, since MediaPlayer
     * allows them only after preparation.
     */
    public boolean trackSelected, prepared;

    private PlayerView(Context context) {
        super(context);
        this.context = context;
        app = JamApplication.getInstance();
    }

    /** The instance outlives its activity, so it holds the application context. */
    public static PlayerView getInstance(Context context) {
        if (instance == null) instance = new PlayerView(context.getApplicationContext());
        return instance;
    }

    public void createPlayer() {
        // play dereferences mediaPlayer without a check, so this must run first.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        prepared = true;
        player.start();
        refresh();
    }

    @Override
    public void onSeekComplete(MediaPlayer player) {
        refresh();
    }

    /** Streams streamUrl; it starts once prepared. */
    public void play() {
        // Cleared first so the listeners ignore the player while the new source prepares.
        prepared = false;
        try {
            // reset returns the player to its idle state, so setDataSource is allowed even while a
            // track is playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(streamUrl);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Before preparation this shows 0:00 and the listed duration string.
        refresh();
    }

    /** Shows the current state, and again every second while playing. */
    public void refresh() {
        // Drops any pending tick, so repeated calls keep at most one refresher queued.
        removeCallbacks(refresher);
        boolean playing = prepared && mediaPlayer.isPlaying();
        int current = prepared ? mediaPlayer.getCurrentPosition() : 0;
        int total = prepared ? mediaPlayer.getDuration() : 0;
        songNameText.setText(fileName);
        positionText.setText(toTime(current));
        durationText.setText(prepared ? toTime(total) : duration);
        // Long arithmetic keeps 100*current from overflowing int: 50000 of 200000 ms gives 25, and
        // a zero total gives 0.
        progressBar.setProgress(total > 0 ? (int) (100L * current / total) : 0);
        progressBar.setSecondaryProgress(bufferedPercent);
        playButton.setBackgroundResource(playing ? R.drawable.pause_button : R.drawable.play_button);
        if (playing) postDelayed(refresher, 1000);
    }

    private static String toTime(int ms) {
        // Minutes are not wrapped into hours: 50000 ms gives 0:50 and 200000 ms gives 3:20.
        return String.format("%d:%02d", ms / 60000, ms / 1000 % 60);
    }

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    /** Pauses and resumes a prepared track. */
    public final View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!prepared) return;
            if (mediaPlayer.isPlaying()) mediaPlayer.pause();
            else mediaPlayer.start();
            refresh();
        }
    };

    /** A touch on the bar seeks to that percent of the track. */
    public final View.OnTouchListener progressTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (prepared && event.getAction() == MotionEvent.ACTION_DOWN) {
                // The x position over the width is truncated to a percent, and the duration is
                // divided before multiplying: a touch at a quarter of a 200000 ms track gives 25,
                // then 200000/100*25 = 50000 ms, and onSeekComplete refreshes the bar.
                int percent = (int) (100 * event.getX() / v.getWidth());
                mediaPlayer.seekTo(mediaPlayer.getDuration() / 100 * percent);
            }
            return true;
        }
    };

    /**
     * Drops the shared instance and its media player, so the next activity makes new ones.
     * PlayerStopTask stops and releases the media player itself.
     */
    public static void release() {
        // Removed while the instance is still reachable, so the detached bar stops ticking.
        if (instance != null) instance.removeCallbacks(instance.refresher);
        instance = null;
        mediaPlayer = null;
    }
}
