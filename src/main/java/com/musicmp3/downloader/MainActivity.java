/*
 * Runs a single screen where tapping a genre tile or the search button asks the shared
 * CcMixterRequester for songs. The last search argument is the tapped genre position or
 * WORDS_SEARCH. handleLoadState takes a load state: it toggles the progress bar, shows a toast on
 * failure, or stores a new list in MainApplication and refreshes the song adapter.
 */
package com.musicmp3.downloader;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.a.Song;
import com.b.GenreAdapter;
import com.c.MusicListAdapter;
import com.d.CcMixterRequester;

import java.util.ArrayList;

/**
 * Tela única: busca por palavras, grade de gêneros e lista de músicas
 */
public final class MainActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Drawables for the genre tiles, given to the grid adapter together with the genre_names
     * strings.
     */
    private static final int[] GENRE_IMAGES = { R.drawable.genre_electronic, R.drawable.genre_hip_hop,
            R.drawable.genre_ambient, R.drawable.genre_rock, R.drawable.genre_jazz, R.drawable.genre_classical };
    /**
     * Last search argument for a word search; genre taps pass their grid position, 0 or more,
     * instead.
     */
    private static final int   WORDS_SEARCH = -1;

    private EditText         searchText;
    private ProgressBar      progress;
    private MusicListAdapter songsAdapter;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        searchText = findViewById(R.id.search_text);
        progress = findViewById(R.id.progress);
        findViewById(R.id.search_button).setOnClickListener(this);

        GridView genres = findViewById(R.id.genres);
        genres.setAdapter(new GenreAdapter(this, getResources().getStringArray(R.array.genre_names), GENRE_IMAGES));
        genres.setOnItemClickListener(this);

        songsAdapter = new MusicListAdapter(this);
        ((ListView) findViewById(R.id.songs)).setAdapter(songsAdapter);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes genre_tags, so that array needs at least as many entries as
        // the grid shows; the words argument is null here.
        String tag = getResources().getStringArray(R.array.genre_tags)[position];
        CcMixterRequester.getInstance(this).search(null, tag, position);
    }

    @Override
    public final void onClick(View view) {
        CcMixterRequester.getInstance(this).search(searchText.getText().toString(), null, WORDS_SEARCH);
    }

    @SuppressWarnings("unchecked")
    public final void handleLoadState(int state, int callbackId, Object obj) {
        // Only 12303 shows the progress bar; every other state, including 12301 and 12302, hides
        // it.
        progress.setVisibility(state == 12303 ? View.VISIBLE : View.GONE);
        if (state == 12302) {
            Toast.makeText(this, R.string.search_failed, Toast.LENGTH_SHORT).show();
        } else if (state == 12301) {
            // Unchecked cast: for 12301 obj must be an ArrayList of Song; on 12302 the previous
            // list stays in place.
            MainApplication.getInstance().songs = (ArrayList<Song>) obj;
            songsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void onDestroy() {
        // Cleared before super.onDestroy(), so a later getInstance call starts after this
        // activity's requester is dropped.
        CcMixterRequester.clearInstance();
        super.onDestroy();
    }
}
