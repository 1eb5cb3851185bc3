/*
 * Enqueues the chosen song's mp3 with the system DownloadManager when DOWNLOAD is pressed, saving
 * it under Music/Mp3Downloader and naming it after the song title.
 */
package com.c;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.a.DownloadManagerHelper;
import com.musicmp3.downloader.R;

final class DownloadClickListener implements DialogInterface.OnClickListener {
final AttributionClickListener attributionListener;
final int position;

    DownloadClickListener(AttributionClickListener attributionListener, int position) {
        this.attributionListener = attributionListener;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = attributionListener.adapter.context;
        // The helper is created once, with the context of the first adapter that downloads, and is
        // shared by all later clicks.
        if (DownloadManagerHelper.instance == null) {
            DownloadManagerHelper.instance = new DownloadManagerHelper(context);
        }
        attributionListener.adapter.downloader = DownloadManagerHelper.instance;
        DownloadManagerHelper helper = attributionListener.adapter.downloader;

        String urlStr = attributionListener.adapter.songs.get(position).downloadUrl;
        String fileName = attributionListener.adapter.songs.get(position).title;
        Uri Download_Uri = Uri.parse(urlStr);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        // The notification title keeps the raw title; only the file path goes through toFileName.
        request.setDescription(helper.context.getString(R.string.app_name)).setTitle(fileName + ".mp3");
        request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_MUSIC, "Mp3Downloader/" + toFileName(fileName) + ".mp3");
        // Each enqueue overwrites downloadId, so it holds only the most recent download.
        helper.downloadId = helper.downloadManager.enqueue(request);
    }

    private static String toFileName(String name) {
        if (name == null) {
            return null;
        }
        // Replaces path separators and NUL with underscores so a title cannot add subdirectories;
        // e.g. AC/DC becomes AC_DC.
        return name.replace('/', '_').replace('\\', '_').replace('\0', '_');
    }
}
