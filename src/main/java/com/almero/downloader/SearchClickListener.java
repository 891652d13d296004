/*
 * Receives clicks on the toolbar search icon and does nothing with them; searches start when a
 * query is submitted, in SearchQueryListener.
 */
package com.almero.downloader;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final JamActivity activity;

    SearchClickListener(JamActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
    }
}
