/*
 * Opens an attribution dialog for the tapped song. It reads the row position from the clicked
 * view's tag and builds an HTML message with the title, the artist, an optional featuring artist,
 * the source page link and the CC BY license link. The dialog then offers DOWNLOAD, which enqueues
 * that song, or CANCEL.
 */
package com.c;

import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.musicmp3.downloader.R;

/*
 * Define a ação ao clicar no ícone de download
 */

final class AttributionClickListener implements View.OnClickListener {
	final MusicListAdapter adapter;

    AttributionClickListener(MusicListAdapter adapter) {
      this.adapter = adapter;
  }

    @Override
    public final void onClick(View view) {
        // The tag is the Integer position set by MusicListAdapter.getView, so it indexes
        // adapter.songs.
        int position = (Integer) view.getTag();
        String url = "<a href=" + adapter.songs.get(position).pageUrl + ">click here</a>";
        String message;
        // A null or empty featuring picks the shorter text; e.g. title X and artist Y give Music
        // 'X' by Y.
        if (adapter.songs.get(position).featuring == null || adapter.songs.get(position).featuring.length() == 0) {
            message = "Music '" + adapter.songs.get(position).title + "' by " + adapter.songs.get(position).artist
                    + "<br>Available at ccMixter.org " + url
                    + "<br>Under CC BY license <a href=http://creativecommons.org/licenses/by/3.0/>click here</a>";
        } else {
            message = "Music '" + adapter.songs.get(position).title + "' by " + adapter.songs.get(position).artist
                    + " featuring " + adapter.songs.get(position).featuring
                    + "<br>Available at ccMixter.org " + url
                    + "<br>Under CC BY license <a href=http://creativecommons.org/licenses/by/3.0/>click here</a>";
        }
        Spanned attr = Html.fromHtml(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context, R.style.MyAlertDialogStyle);
        builder.setTitle("Attribution");
        builder.setMessage(attr);
        builder.setPositiveButton("DOWNLOAD", new DownloadClickListener(this, position));
        builder.setNegativeButton("CANCEL", new CancelClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();

        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

}
