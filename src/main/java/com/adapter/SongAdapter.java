/*
 * List adapter that renders the application's shared song list as cards, one row per song showing
 * name, artist, duration and size. It reads the list straight from the application object and
 * reads it again on every data change, so a replaced list shows up after notifyDataSetChanged.
 * Each row's download icon carries its position as a tag and shares one click listener, which uses
 * that tag to open the song's dialog.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almero.downloader.JamApplication;
import com.download.Downloader;
import com.download.Song;
import com.goodmusic.downloader.R;

import java.util.ArrayList;

public final class SongAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    ArrayList<Song> songs;
    private JamApplication app;
    Downloader downloader;

    /**
     * One listener serves every row; it tells rows apart only by the position tag set in getView.
     */
    private View.OnClickListener clickListener = new SongClickListener(this);

    /**
     * Default constructor
     *
     * @param c
     *            - context
     */
    public SongAdapter(Context c) {
        inflater = LayoutInflater.from(c);
        context = c;
        app = JamApplication.getInstance();
        songs = app.songs;
    }

    @Override
    public void notifyDataSetChanged() {
        // Fetches the reference again before notifying, because callers may have swapped in a new
        // list rather than changing the old one.
        songs = JamApplication.getInstance().songs;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (songs == null) songs = app.songs;
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        if (songs == null) songs = app.songs;
        return  songs != null && position < songs.size() ? songs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Always 0; rows are identified by position, not by this id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Song song = null;
        if (songs.size() > 0) {
            song =  songs.get(position);
        }
        // check to see if view is null. if so, we have to inflate it.
        // to inflate it basically means to render, or show, the view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.music_list_view, parent, false);

            holder.cardView = (CardView) convertView.findViewById(R.id.card_view);
            holder.songName = (TextView) convertView.findViewById(R.id.song_name);
            holder.artistName = (TextView) convertView.findViewById(R.id.artist_name);
            holder.duration = (TextView) convertView.findViewById(R.id.duration);
            holder.size = (TextView) convertView.findViewById(R.id.size);
            holder.downloadButton = (ImageView) convertView.findViewById(R.id.download);
            // Stored in the row's tag so that a recycled convertView finds its holder in the else
            // branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.songName.setText(song.name);
        holder.artistName.setText(song.artist);
        holder.duration.setText(song.duration);
        holder.size.setText(song.size);
        // set the image view listener
        ImageView imageView = holder.downloadButton;
        // Must be set on every bind, because a recycled row may still hold an older position.
        imageView.setTag(position);
        imageView.setOnClickListener(clickListener);
        // return the view
        return convertView;
    }
}
