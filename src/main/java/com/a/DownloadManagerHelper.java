/*
 * Holds the system DownloadManager for a context and the id of the last enqueued download;
 * DownloadClickListener keeps one shared copy in the static instance field.
 */
package com.a;

import android.app.DownloadManager;
import android.content.Context;

import com.musicmp3.downloader.MainApplication;

public final class DownloadManagerHelper {
    public static DownloadManagerHelper instance;
    private MainApplication app = MainApplication.getInstance();

    public DownloadManager downloadManager;
    public long                downloadId;
    public Context             context;

    public DownloadManagerHelper(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
