/*
 * Starts a text search when the user submits a query in the toolbar SearchView and then collapses
 * the field; typing alone starts nothing.
 */
package com.almero.downloader;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;

final class SearchQueryListener implements SearchView.OnQueryTextListener {
    final JamActivity activity;
    final MenuItem searchItem;

    SearchQueryListener(JamActivity activity, MenuItem item) {
        this.activity = activity;
        this.searchItem = item;
    }

    public final boolean onQueryTextChange(String newText) {
        return false;
    }

    public final boolean onQueryTextSubmit(String search) {
        JamActivity.startSearch(activity, search, null);
        MenuItemCompat.collapseActionView(searchItem);
        // Returning false leaves the submit unconsumed, so the SearchView may also run its default
        // handling.
        return false;
    }
}
