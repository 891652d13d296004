/*
 * Exercises the player bar. playRow lists the piano songs through the catalogue server, registers
 * a 200 s stream for each song URL with the shadow media player, clicks a row and lets 200 ms pass
 * so playback starts. The tests check the shown name, toast, data source and playing state, and
 * that clicking the playing row again neither restarts it nor shows a toast. They also cover
 * pausing and seeking through the bar, the drawer handle image, and that the player outlives an
 * activity's destroy while back stops and releases it.
 */
package com.almero.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.download.Song;
import com.goodmusic.downloader.R;
import com.player.PlayerView;
import com.search.XmlRequester;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class PlayerTest extends JamTest {

    /** Lists the piano songs, the host knowing each stream as 200 s long, and plays one row. */
    private Song playRow(int position) throws Exception {
        query(() -> activity.findViewById(R.id.button12).performClick());
        for (Song song : activity.app.songs) {
            // Each stream is 200000 ms long with a 100 ms preparation delay, so the 200 ms idle
            // below finishes preparing and starts playback.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.downloadUrl), new ShadowMediaPlayer.MediaInfo(200000, 100));
        }
        activity.songList.performItemClick(null, position, 0);
        idleFor(200);
        return activity.app.songs.get(position);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private int playButtonImage() {
        // Images are compared by the resource they were created from.
        return shadowOf(activity.player.playButton.getBackground()).getCreatedFromResId();
    }

    @Test
    public void rowClickPlaysItsSongOnce() throws Exception {
        Song song = playRow(1);
        assertEquals("Paper Lanterns.mp3", activity.player.songNameText.getText().toString());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.startplaying)));
        assertEquals(DataSource.toDataSource(song.downloadUrl), shadowOf(PlayerView.mediaPlayer).getDataSource());
        assertTrue(PlayerView.mediaPlayer.isPlaying());

        idleFor(5000);
        int toasts = ShadowToast.shownToastCount();
        // Same row again: no new toast, and the position still holds the 5 s played, so the track
        // was not restarted.
        activity.songList.performItemClick(null, 1, 0);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(PlayerView.mediaPlayer.getCurrentPosition() >= 5000);

        // The piano list has three rows, so position 3 lies past its end.
        activity.songList.performItemClick(null, 3, 0);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.musiclist_broken)));
    }

    @Test
    public void playButtonPausesAndResumesAndTheBarSeeks() throws Exception {
        playRow(0);
        PlayerView player = activity.player;
        ((SlidingDrawer) activity.findViewById(R.id.player_drawer)).open();
        // A zero-length idle runs the tasks already posted without moving the clock.
        idleFor(0);
        assertEquals(R.drawable.pause_button, playButtonImage());
        player.playButton.performClick();
        assertFalse(PlayerView.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play_button, playButtonImage());

        long now = SystemClock.uptimeMillis();
        // A touch at a quarter of the width gives 25 percent: 200000/100*25 = 50000 ms, shown as
        // 0:50 of 3:20.
        player.progressBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, player.progressBar.getWidth() / 4f, 1, 0));
        idleFor(0);
        assertEquals(50000, PlayerView.mediaPlayer.getCurrentPosition());
        assertEquals(25, player.progressBar.getProgress());
        assertEquals("0:50", player.positionText.getText().toString());
        assertEquals("3:20", player.durationText.getText().toString());
        player.playButton.performClick();
        assertTrue(PlayerView.mediaPlayer.isPlaying());
    }

    @Test
    public void drawerSwitchesTheHandleArrow() {
        SlidingDrawer drawer = activity.findViewById(R.id.player_drawer);
        drawer.open();
        assertEquals(R.drawable.playerbuttondown, shadowOf(activity.playerArrow.getDrawable()).getCreatedFromResId());
        drawer.close();
        assertEquals(R.drawable.playerbutton, shadowOf(activity.playerArrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void destroyKeepsThePlayerAndBackStopsIt() throws Exception {
        playRow(0);
        PlayerView player = activity.player;
        MediaPlayer mediaPlayer = PlayerView.mediaPlayer;
        // Destroying the first activity detaches the shared bar but leaves its media player
        // playing.
        controller.pause().stop().destroy();
        assertNull(player.getParent());

        // A new activity reattaches the same bar and media player.
        activity = Robolectric.buildActivity(JamActivity.class).setup().get();
        assertSame(player, activity.player);
        assertSame(mediaPlayer, PlayerView.mediaPlayer);
        assertSame(activity.findViewById(R.id.main_layout), player.getParent());
        assertTrue(mediaPlayer.isPlaying());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(player.getParent());
        assertNull(PlayerView.mediaPlayer);
        assertNotSame(player, PlayerView.getInstance(activity));
        assertNotSame(activity.searchLoader, XmlRequester.getInstance(activity));
        // Stop and release run off the main thread through PlayerStopTask, so the test waits for
        // the END state.
        waitFor(() -> shadowOf(mediaPlayer).getState() == ShadowMediaPlayer.State.END);
    }
}
