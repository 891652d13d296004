/*
 * When the sliding player drawer closes, puts the closed-state image back on its arrow, reversing
 * what DrawerOpenHandler does.
 */
package com.almero.downloader;

import android.widget.SlidingDrawer;

import com.goodmusic.downloader.R;

final class DrawerCloseHandler implements SlidingDrawer.OnDrawerCloseListener {
    final JamActivity activity;

    DrawerCloseHandler(JamActivity activity) {
        this.activity = activity;
    }

    public final void onDrawerClosed() {
        activity.playerArrow.setImageResource(R.drawable.playerbutton);
    }
}
