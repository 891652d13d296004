/*
 * Handles the toolbar navigation icon by going from search results back to the genre grid. It
 * hides the up arrow, restores the genres title and hides the list and the progress bar.
 */
package com.almero.downloader;

import android.view.View;

import com.goodmusic.downloader.R;

final class NavigationClickListener implements View.OnClickListener {
    final JamActivity activity;

    NavigationClickListener(JamActivity activity) {
        this.activity = activity;
    }

    // Returns to the genre list; bumping searchId discards results of a running search
    public final void onClick(View view) {
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        activity.toolbar.setTitle(R.string.genres);
        activity.searchId++;
        activity.progressBar.setVisibility(View.GONE);
        activity.songList.setVisibility(View.GONE);
        activity.genresLayout.setVisibility(View.VISIBLE);
    }
}
