/*
 * Turns the app into an interactive session. It starts the catalogue server, routes HTTP through
 * it by proxy properties, gives the shadow media player a length for each listed song, then reads
 * one action per line. Each action becomes a click, query, touch or clock advance on the activity.
 * The main looper is then idled for a simulated second, and the shown texts, any dialog, loading
 * bar, banner, drawer handle, player state, newest toast and queued download are printed. The loop
 * ends on end of input, on quit, or when the activity is finishing, and the server is stopped
 * afterward.
 */
package com.almero.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.download.Downloader;
import com.download.Song;
import com.goodmusic.downloader.R;
import com.player.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.StringJoiner;

/**
 * The start (./start): launches JamActivity on Robolectric, the Android host here, with the
 * ccMixter stand-in serving, then takes a user's actions from standard input and prints what the
 * screen shows after each. Not a test: surefire's default includes leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class JamStart {
    static final String HELP = "actions: genre <name> | search <text> | up | play <row> | credits <row> | download | exit"
            + " | drawer | pause | seek <percent> | wait <seconds> | back | quit   (rows count from 1)";

    @Test
    public void run() throws Exception {
        com.sun.net.httpserver.HttpServer server = ccmixter.CcMixterServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // the host's part: each listed song's stream is as long as its listing says
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The current list is searched each time the provider is asked, so songs from later
            // queries are covered. A duration of "3:25" becomes (3*60+25)*1000 = 205000 ms, with a
            // 300 ms preparation delay.
            for (Song song : JamApplication.getInstance().songs) {
                String[] time = song.duration.split(":");
                if (DataSource.toDataSource(song.downloadUrl).equals(source))
                    return new ShadowMediaPlayer.MediaInfo((Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1])) * 1000, 300);
            }
            return null;
        });
        JamActivity activity = Robolectric.buildActivity(JamActivity.class).setup().get();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println(HELP);
        int toasts = 0;
        // Starts with an empty line, so the first pass prints the opening screen without acting.
        for (String line = ""; line != null && !line.equals("quit") && !activity.isFinishing(); line = in.readLine()) {
            // Only the first space splits, so "search lumen haze" keeps "lumen haze" as one
            // argument.
            String[] words = line.trim().split(" ", 2);
            String arg = words.length > 1 ? words[1] : "";
            ListView list = activity.songList;
            PlayerView player = activity.player;
            try {
                switch (words[0]) {
                    case "": break;
                    // Clicks every shown text view whose text equals the argument, not just the
                    // first.
                    case "genre": click(activity.getWindow().getDecorView(), arg); break;
                    case "search":
                        MenuItem item = activity.toolbar.getMenu().findItem(R.id.action_search);
                        item.expandActionView();
                        ((SearchView) item.getActionView()).setQuery(arg, true);
                        break;
                    case "up": JamTest.up(activity); break;
                    // Rows are 1-based for the user, so "play 2" clicks position 1.
                    case "play": list.performItemClick(null, Integer.parseInt(arg) - 1, 0); break;
                    case "credits":
                        // Builds a fresh row view from the adapter and clicks its download icon,
                        // which opens the credits dialog.
                        list.getAdapter().getView(Integer.parseInt(arg) - 1, null, list).findViewById(R.id.download).performClick();
                        break;
                    case "download":
                    // Both press a button of the newest dialog: exit presses the negative one and
                    // download the positive one.
                    case "exit":
                        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(words[0].equals("exit")
                                ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
                        break;
                    case "drawer": activity.playerArrow.performClick(); break;
                    case "pause": player.playButton.performClick(); break;
                    case "seek":
                        // A synthetic down event at the given percent of the bar's width, which
                        // PlayerView's touch listener turns into a seek.
                        long now = SystemClock.uptimeMillis();
                        player.progressBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                                player.progressBar.getWidth() * Float.parseFloat(arg) / 100, 1, 0));
                        break;
                    // Moves the host clock on, so the player's one-second refresher runs about
                    // once per second waited.
                    case "wait": shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(arg))); break;
                    case "back": activity.onBackPressed(); break;
                    default: System.out.println(HELP);
                }
            } catch (RuntimeException e) {
                // A bad number or a missing dialog lands here; the loop goes on after printing the
                // error and the help.
                System.out.println(e + "\n" + HELP);
            }
            // replies come from the stand-in on other threads; the host's clock moves on a second
            for (int i = 0; i < 10; i++) {
                // Alternating real sleeps and host idles lets a reply that arrives midway still be
                // handled before printing.
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            StringBuilder screen = new StringBuilder();
            // Only shown views are walked, so the screen lists just what is visible.
            dump(activity.getWindow().getDecorView(), screen);
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                screen.append("dialog:\n");
                dump(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen);
            }
            if (activity.progressBar.isShown()) screen.append("  (loading)\n");
            // Names the holder's first child by its class.
            if (activity.bannerHolder.isShown()) screen.append("  [banner: ").append(activity.bannerHolder.getChildAt(0).getClass().getName()).append("]\n");
            // The handle is named by the drawable resource it was created from.
            screen.append("  [drawer handle: ").append(activity.getResources().getResourceEntryName(
                    shadowOf(activity.playerArrow.getDrawable()).getCreatedFromResId())).append("]\n");
            if (player != null && player.isShown()) {
                screen.append("  [player ").append(PlayerView.mediaPlayer.isPlaying() ? "playing" : "paused").append(", ")
                        .append(player.progressBar.getProgress()).append("%]\n");
            }
            // Only a toast newer than the last printed one is shown, found by comparing counts
            // across passes.
            if (ShadowToast.shownToastCount() > toasts) screen.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            toasts = ShadowToast.shownToastCount();
            if (words[0].equals("download") && Downloader.instance != null) {
                ShadowDownloadManager manager = shadowOf(Downloader.instance.manager);
                // Reads the destination of the request the Downloader queued, from the shadow
                // download manager.
                screen.append("download queued: ").append(shadowOf(manager.getRequest(Downloader.instance.downloadId)).getDestination()).append('\n');
            }
            if (activity.isFinishing()) screen.append("(activity closed)\n");
            System.out.print("---\n" + screen + "> ");
            System.out.flush();
        }
        server.stop(0);
    }

    /** Prints the texts of each shown view group's text views as one line. */
    static void dump(View view, StringBuilder screen) {
        // Hidden views and non-groups end the walk; a group's nested groups print before its own
        // line of texts.
        if (!(view instanceof ViewGroup) || !view.isShown()) return;
        ViewGroup group = (ViewGroup) view;
        StringJoiner line = new StringJoiner(" | ");
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.isShown()) line.add(((TextView) child).getText());
            else dump(child, screen);
        }
        // A group with no shown text children adds no line.
        if (line.length() > 0) screen.append("  ").append(line).append('\n');
    }

    /**
     * Depth-first: a matching text view is clicked, and its children are still searched.
     */
    static void click(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) click(((ViewGroup) view).getChildAt(i), text);
    }
}
