/*
 * Exit-button handler for the song dialog: it does nothing, so pressing it just dismisses the
 * dialog.
 */
package com.adapter;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final SongClickListener parent;

    CancelClickListener(SongClickListener songClickListener) {
        parent = songClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
