/*
 * Reacts to a row's download icon by showing a dialog with the song's credits and links. The
 * position stored in the icon's tag picks the song from the adapter's list. That same position is
 * passed to the download handler, so the DOWNLOAD button queues exactly the song the dialog
 * describes.
 */
package com.adapter;

import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.goodmusic.downloader.R;

final class SongClickListener implements View.OnClickListener {
    final SongAdapter adapter;

    SongClickListener(SongAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // extract position of song from image view
        int position = (Integer)v.getTag();
        // link to the song's page
        String web = "<a href=" + this.adapter.songs.get(position).pageUrl + ">click here</a>";
        // Holds the message built by whichever branch runs; the anchor in web points at the song's
        // page URL.
        Spanned html;
        // The featuring line is added only when the field is non-null and non-empty; otherwise the
        // shorter message is built.
        if (this.adapter.songs.get(position).featuring != null && this.adapter.songs.get(position).featuring.length() != 0) {

            StringBuilder builder = new StringBuilder();
            builder.append("Music \'")
                    .append(this.adapter.songs.get(position).name)
                    .append("\' by ")
                    .append(this.adapter.songs.get(position).artist)
                    .append(" featuring ")
                    .append(this.adapter.songs.get(position).featuring)
                    .append("<br>Available at ccMixter.org ")
                    .append(web)
                    .append("<br>Under CC BY license <a href=http://creativecommons.org/licenses/by/3.0/>click here</a>");
            // Html.fromHtml turns the anchors into link spans. They respond to taps only once the
            // dialog's message view gets a LinkMovementMethod, which is done after show() because
            // that view is set up then.
            html = Html.fromHtml(builder.toString());

        }
        else {
            // Same text as the featuring branch without the featuring part.
            StringBuilder builder = new StringBuilder();
            // build the alert dialog message
            builder.append("Music \'")
                    .append(this.adapter.songs.get(position).name)
                    .append("\' by ")
                    .append(this.adapter.songs.get(position).artist)
                    .append("<br>Available at ccMixter.org ")
                    .append(web)
                    .append("<br>Under CC BY license <a href=http://creativecommons.org/licenses/by/3.0/>click here</a>");
            html = Html.fromHtml(builder.toString());
        }

        // create alert dialog builder
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.adapter.context, R.style.MyAlertDialogStyle);
        // set dialog title
        dialog.setTitle("");
        // set dialog message
        dialog.setMessage(html);

        // set positive button listener
        dialog.setPositiveButton("DOWNLOAD", new DownloadClickListener(this, position));
        // set negative button listener
        dialog.setNegativeButton("Exit", new CancelClickListener(this));
        // create a new alert dialog
        AlertDialog newDialog = dialog.create();
        // show the dialog
        newDialog.show();
        // make the message by TextView clickable
        ((TextView) newDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
