/*
 * Positive-button handler that queues the chosen song with the system download manager. It takes
 * the row position captured when the dialog was built, looks the song up in the adapter's list,
 * and saves the file under the public Music directory in a MusicDownloader folder.
 */
package com.adapter;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import com.download.Downloader;
import com.goodmusic.downloader.R;

final class DownloadClickListener implements DialogInterface.OnClickListener {
    final SongClickListener parent;
    final int position;


    DownloadClickListener(SongClickListener songClickListener, int p) {
        parent = songClickListener;
        position = p;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // assign the downloader, creating the shared instance on first use
        if (Downloader.instance == null) {
            Downloader.instance = new Downloader(parent.adapter.context);
        }
        parent.adapter.downloader = Downloader.instance;
        // start the download
        Downloader downloader = parent.adapter.downloader;
        String url = parent.adapter.songs.get(position).downloadUrl;
        String name = parent.adapter.songs.get(position).name;
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDescription(downloader.context.getString(R.string.app_name)).setTitle(name + ".mp3");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, "MusicDownloader/" + toFileName(name) + ".mp3");
        // downloadId is overwritten on every click, so it only tracks the most recent download.
        downloader.downloadId = downloader.manager.enqueue(request);

    }

    /**
     * Replaces both kinds of slash so the name cannot add folders to the path, e.g. "AC/DC\Live"
     * becomes "AC_DC_Live".
     */
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }
}
