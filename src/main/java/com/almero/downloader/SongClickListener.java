/*
 * Plays a tapped song from the results. It reads the song at the tapped position from
 * JamApplication.songs, copies its fields into the shared PlayerView and calls play. A tap on the
 * song that is already playing is ignored, so the current track is not restarted. A position
 * outside the list shows a broken-list toast.
 */
package com.almero.downloader;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.download.Song;
import com.goodmusic.downloader.R;
import com.player.PlayerView;

final class SongClickListener implements AdapterView.OnItemClickListener {
    final JamActivity activity;

    SongClickListener(JamActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // player is null after onBackPressed, so it is fetched again from PlayerView.getInstance.
        if (activity.player == null) activity.player = PlayerView.getInstance(activity);
        activity.playlist = activity.app.songs;
        Song clicked;
        try {
            clicked = activity.playlist.get(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), R.string.musiclist_broken, Toast.LENGTH_LONG).show();
            return;
        }
        // Compared as text with the clicked song's fileId: if currentId is "42", the tapped fileId
        // is 42 and playback is running, nothing restarts.
        String mediaId = activity.player.currentId;
        // Start only if nothing is playing or another song was clicked
        if ((PlayerView.mediaPlayer != null && activity.player.prepared ? !PlayerView.mediaPlayer.isPlaying() : true) || mediaId == null || !mediaId.equals(String.valueOf(clicked.fileId))) {
            PlayerView selected = activity.player;
            selected.position = position;
            // Cleared first so that a failed lookup below leaves currentSong null.
            selected.currentSong = null;
            boolean found = true;
            try {
                selected.currentSong = selected.app.songs.get(position);
            } catch (IndexOutOfBoundsException e) {
                Toast.makeText(selected.app, selected.app.getResources().getString(R.string.musiclist_broken), Toast.LENGTH_LONG).show();
                e.printStackTrace();
                found = false;
            }
            if (found) {
                selected.trackSelected = true;
                selected.streamUrl = selected.currentSong.downloadUrl;
                selected.currentId = String.valueOf(selected.currentSong.fileId);
                selected.playButton.setBackgroundResource(R.drawable.play_button);
                selected.bufferedPercent = 100;
                // Names over 41 characters are cut to 40. For example, a 45-character name plus
                // ".mp3" has 49 characters and keeps only its first 40, losing the extension. A
                // null name yields "null.mp3", which the next check replaces.
                selected.fileName = selected.currentSong.name + ".mp3";
                if (selected.currentSong.name == null) {
                    selected.fileName = "noname";
                } else if (selected.fileName.length() > 41) {
                    selected.fileName = selected.fileName.substring(0, 40);
                }
                selected.duration = selected.currentSong.duration;
                selected.artist = selected.currentSong.artist;
                if (selected.artist == null) {
                    selected.artist = "unknown";
                }
                selected.downloadUrl = selected.currentSong.downloadUrl;
                selected.songNameText.setText(selected.fileName);
            }
            activity.player.play();
            Toast.makeText(activity.getApplicationContext(), R.string.startplaying, Toast.LENGTH_SHORT).show();
        }
    }
}
