/*
 * Holds the process-wide Application instance, set in onCreate, and the current song list that
 * MainActivity replaces after a successful search.
 */
package com.musicmp3.downloader;

import android.app.Application;

import com.a.Song;

import java.util.ArrayList;

public final class MainApplication extends Application {
    private static MainApplication instance;

    public ArrayList<Song> songs = new ArrayList<Song>();

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
    }
}
