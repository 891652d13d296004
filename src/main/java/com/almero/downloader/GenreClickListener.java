/*
 * Turns a tap on one of the sixteen genre buttons into a genre search. The button's view id
 * selects the matching string resource, and its text becomes the genre name passed to
 * JamActivity.startSearch. JamActivity registers one shared instance on all sixteen buttons, so
 * the view id is the only thing that tells the buttons apart.
 */
package com.almero.downloader;

import android.view.View;

import com.goodmusic.downloader.R;

final class GenreClickListener implements View.OnClickListener {
    final JamActivity activity;

    GenreClickListener(JamActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // startSearch treats a null genre name as a text search, so the only path that leaves it
        // null returns before reaching that call.
        String genreName = null;
        switch (v.getId()) {
            case R.id.button:
                genreName = activity.getResources().getString(R.string.button);
                break;
            case R.id.button1:
                genreName = activity.getResources().getString(R.string.button1);
                break;
            case R.id.button2:
                genreName = activity.getResources().getString(R.string.button2);
                break;
            case R.id.button3:
                genreName = activity.getResources().getString(R.string.button3);
                break;
            case R.id.button4:
                genreName = activity.getResources().getString(R.string.button4);
                break;
            case R.id.button5:
                genreName = activity.getResources().getString(R.string.button5);
                break;
            case R.id.button6:
                genreName = activity.getResources().getString(R.string.button6);
                break;
            case R.id.button7:
                genreName = activity.getResources().getString(R.string.button7);
                break;
            case R.id.button8:
                genreName = activity.getResources().getString(R.string.button8);
                break;
            case R.id.button9:
                genreName = activity.getResources().getString(R.string.button9);
                break;
            case R.id.button10:
                genreName = activity.getResources().getString(R.string.button10);
                break;
            case R.id.button11:
                genreName = activity.getResources().getString(R.string.button11);
                break;
            case R.id.button12:
                genreName = activity.getResources().getString(R.string.button12);
                break;
            case R.id.button13:
                genreName = activity.getResources().getString(R.string.button13);
                break;
            case R.id.button14:
                genreName = activity.getResources().getString(R.string.button14);
                break;
            case R.id.button15:
                genreName = activity.getResources().getString(R.string.button15);
                break;
            // Any id without a case, for example a view given this listener later, does nothing
            // instead of starting a search.
            default:
                return;
        }
        // search is null here, so startSearch takes its genre branch and uses the genre text as
        // the toolbar title.
        JamActivity.startSearch(activity, null, genreName);
    }
}
