/*
 * When the sliding player drawer opens, switches its arrow to the downward image;
 * DrawerCloseHandler restores the image on close.
 */
package com.almero.downloader;

import android.widget.SlidingDrawer;

import com.goodmusic.downloader.R;

final class DrawerOpenHandler implements SlidingDrawer.OnDrawerOpenListener {
    final JamActivity activity;

    DrawerOpenHandler(JamActivity activity) {
        this.activity = activity;
    }

    public final void onDrawerOpened() {
        activity.playerArrow.setImageResource(R.drawable.playerbuttondown);
    }
}
