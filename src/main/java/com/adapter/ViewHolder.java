/*
 * Caches one list row's child views so a recycled row skips repeated findViewById lookups.
 */
package com.adapter;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter's holder for speed of processing
 *
 */
public final class ViewHolder {
	CardView cardView;
	TextView songName, artistName, duration, size;
	ImageView downloadButton;
}
