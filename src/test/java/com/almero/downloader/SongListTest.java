/*
 * Checks the song list against the catalogue server. A genre button and a submitted search fill
 * the list and set the toolbar, and the up arrow returns to genres while a pending reply is
 * dropped. The download icon opens a credits dialog with links, and its positive button queues the
 * mp3. Failed, empty and stale replies leave the shown list in place. rows renders each adapter
 * row as name, artist, duration and size joined by bars, so whole lists compare as strings.
 */
package com.almero.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.download.Downloader;
import com.download.Song;
import com.goodmusic.downloader.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SongListTest extends JamTest {

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = activity.songList.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds a fresh view for each position, so rows off screen are rendered too.
            View row = adapter.getView(i, null, activity.songList);
            rows.add(text(row, R.id.song_name) + " | " + text(row, R.id.artist_name) + " | " + text(row, R.id.duration) + " | " + text(row, R.id.size));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void genreButtonListsThatGenresSongs() throws Exception {
        query(() -> activity.findViewById(R.id.button12).performClick());
        assertEquals("piano", activity.toolbar.getTitle().toString());
        assertNotNull(activity.toolbar.getNavigationIcon());
        assertEquals(View.GONE, activity.genresLayout.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.VISIBLE, activity.songList.getVisibility());
        // The piano genre gives exactly these three rows, in this order.
        assertEquals(List.of("Slow Tide | lumen_drift | 4:23 | 5.02MB", "Paper Lanterns | kimiko_sato | 3:25 | 3.90MB",
                "Late Set | quartet_nine | 5:16 | 6.02MB"), rows());
    }

    @Test
    public void submittedSearchListsMatchingSongs() throws Exception {
        MenuItem item = activity.toolbar.getMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        query(() -> search.setQuery("lumen haze", true));
        assertEquals("Search : lumen haze", activity.toolbar.getTitle().toString());
        // Submitting also collapses the search view.
        assertFalse(item.isActionViewExpanded());
        assertEquals(List.of("Morning Haze | lumen_drift | 3:45 | 4.21MB"), rows());
    }

    @Test
    public void upArrowBringsGenresBackAndIgnoresThePendingReply() throws Exception {
        query(() -> activity.findViewById(R.id.button12).performClick());
        List<Song> shown = activity.app.songs;
        // Sends a second query, then goes up before its reply arrives.
        activity.findViewById(R.id.button15).performClick();
        up(activity);
        // The real sleep lets that reply come back; the idle then handles it, which must change
        // nothing.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Genres", activity.toolbar.getTitle().toString());
        assertNull(activity.toolbar.getNavigationIcon());
        assertEquals(View.VISIBLE, activity.genresLayout.getVisibility());
        assertEquals(View.GONE, activity.songList.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // Same list object, so the stale reply was not applied.
        assertSame(shown, activity.app.songs);
    }

    private TextView credits(int position) {
        activity.songList.getAdapter().getView(position, null, activity.songList).findViewById(R.id.download).performClick();
        // The credits are the message text of the newest dialog.
        return ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
    }

    @Test
    public void downloadIconShowsCredits() throws Exception {
        query(() -> activity.findViewById(R.id.button12).performClick());
        TextView featuring = credits(0);
        assertEquals("Music 'Slow Tide' by lumen_drift featuring Cora Vale\nAvailable at ccMixter.org click here\nUnder CC BY license click here",
                featuring.getText().toString());
        // The two "click here" phrases carry the upload page and license links, in that order.
        URLSpan[] links = ((Spanned) featuring.getText()).getSpans(0, featuring.length(), URLSpan.class);
        assertEquals("http://ccmixter.org/files/lumen_drift/50102", links[0].getURL());
        assertEquals("http://creativecommons.org/licenses/by/3.0/", links[1].getURL());
        // Without a featuring value, the credits line ends after the artist.
        assertEquals("Music 'Late Set' by quartet_nine\nAvailable at ccMixter.org click here\nUnder CC BY license click here",
                credits(2).getText().toString());
    }

    @Test
    public void downloadEnqueuesTheMp3InTheMusicFolder() throws Exception {
        query(() -> activity.findViewById(R.id.button10).performClick());
        credits(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Downloader.instance holds the manager and id of the last queued request.
        DownloadManager.Request request = shadowOf(Downloader.instance.manager).getRequest(Downloader.instance.downloadId);
        assertEquals("http://ccmixter.org/content/mc_parallel/mc_parallel_-_Corner_Cypher.mp3", shadowOf(request).getUri().toString());
        assertEquals("Corner Cypher (AM/PM mix).mp3", shadowOf(request).getTitle().toString());
        // The slash in the title becomes an underscore in the file name, under
        // Music/MusicDownloader.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith(
                "/" + Environment.DIRECTORY_MUSIC + "/MusicDownloader/Corner Cypher (AM_PM mix).mp3"));
    }

    @Test
    public void failedEmptyAndStaleRepliesAreHandled() throws Exception {
        // A null result for the current search id leaves an empty list.
        activity.handleResult(12301, activity.searchId, null);
        assertTrue(activity.app.songs.isEmpty());
        List<Song> shown = activity.app.songs;
        // A reply for an older search id is ignored: the list object stays the same.
        activity.handleResult(12301, activity.searchId - 1, new ArrayList<Song>());
        assertSame(shown, activity.app.songs);

        // A query with no matches shows the nodata toast and an empty list.
        query(() -> JamActivity.startSearch(activity, "no such song", null));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.nodata)));
        assertTrue(activity.app.songs.isEmpty());

        // With the server down, the next query fails.
        server.stop(0);
        shown = activity.app.songs;
        activity.findViewById(R.id.button).performClick();
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.request_error)));
        // The extra wait shows that no later toast replaces request_error, and that the loading
        // bar ends hidden.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.request_error), ShadowToast.getTextOfLatestToast());
        assertSame(shown, activity.app.songs);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }
}
