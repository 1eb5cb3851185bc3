/*
 * Drives MainActivity under Robolectric against the local CcMixterServer, whose proxy settings
 * send the app's HTTP queries to it. Before each test a fresh server and activity are built. The
 * tests tap genres, words, download icons or dialog buttons, then check the grid, song rows,
 * toasts, the attribution dialog and the shadow DownloadManager's queue. The static helpers
 * search, searchWords, openAttribution and press are also used by Start to replay a user's taps.
 */
package com.musicmp3.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ccmixter.CcMixterServer;

import com.a.DownloadManagerHelper;
import com.a.Song;

import java.util.ArrayList;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private CcMixterServer                   server;
    private ActivityController<MainActivity> controller;
    private MainActivity                     activity;

    @Before
    public void open() throws Exception {
        // Started before the activity so the proxy properties it sets are in place for the first
        // query.
        server = new CcMixterServer();
        // Reset so each test starts with no helper left from an earlier test.
        DownloadManagerHelper.instance = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // The activity is taken down first, which also clears the requester, then the server is
        // stopped.
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void gridShowsEveryGenre() {
        GridView grid = activity.findViewById(R.id.genres);
        String[] names = activity.getResources().getStringArray(R.array.genre_names);
        assertEquals(names.length, grid.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(grid.getChildAt(i), R.id.genre_text));
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.genre_image)).getDrawable());
        }
    }

    @Test
    public void tappingAGenreListsItsSongs() {
        GridView grid = activity.findViewById(R.id.genres);
        // Position 1 picks the second entry of genre_tags; the two expected songs come from the
        // server's catalog.
        search(() -> grid.performItemClick(grid.getChildAt(1), 1, 1));
        ListView list = activity.findViewById(R.id.songs);
        assertEquals(2, list.getCount());
        assertEquals("Night Drive", ((Song) list.getItemAtPosition(0)).title);
        assertEquals("Cloud Steps", ((Song) list.getItemAtPosition(1)).title);
    }

    @Test
    public void searchingWordsListsTheMatchingSongs() {
        searchWords(activity, "low tide");
        ListView list = activity.findViewById(R.id.songs);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Low Tide", text(row, R.id.song_name));
        assertEquals("dela", text(row, R.id.artist_name));
        assertEquals("4:05", text(row, R.id.duration));
        assertEquals(" (5.61MB)", text(row, R.id.size));
    }

    @Test
    public void unreachableServerShowsAnErrorAndHidesTheProgress() {
        View progress = activity.findViewById(R.id.progress);
        searchWords(activity, "low tide");
        // Forces the progress bar visible by hand, because the finished search above left it
        // hidden, so the failed search must be what hides it again.
        activity.handleLoadState(12303, 0, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        server.stop();
        // With the server gone no new list is stored, so search() waits its full 5 seconds before
        // the toast is checked.
        searchWords(activity, "low tide");
        assertEquals(activity.getString(R.string.search_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progress.getVisibility());
        // The one song from the earlier search is still listed, as a failed load leaves the list
        // untouched.
        assertEquals(1, ((ListView) activity.findViewById(R.id.songs)).getCount());
    }

    @Test
    public void attributionNamesFeaturingOnlyWhenTheSongHasIt() {
        searchWords(activity, "night drive");
        AlertDialog dialog = openAttribution(activity, 0);
        assertEquals("Attribution", shadowOf(dialog).getTitle());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Music 'Night Drive' by alva featuring Bea Lund\n"));
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        dialog.dismiss();
        searchWords(activity, "cloud steps");
        message = openAttribution(activity, 0).findViewById(android.R.id.message);
        // Without a featuring artist the whole featuring phrase is left out.
        assertTrue(message.getText().toString().startsWith("Music 'Cloud Steps' by gus\n"));
    }

    @Test
    public void downloadEnqueuesTheMp3IntoTheMusicFolder() {
        searchWords(activity, "left/right");
        press(openAttribution(activity, 0), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, downloads().getRequestCount());
        // Looks the request up by the id the helper kept, so the helper instance must exist after
        // the press.
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(DownloadManagerHelper.instance.downloadId));
        assertEquals("http://ccmixter.org/content/rico/Left_Right.mp3", request.getUri().toString());
        assertEquals("Left/Right.mp3", request.getTitle());
        // The title keeps the slash from the song name, while the stored file is named
        // Left_Right.mp3, like the URL's last segment.
        assertTrue(request.getDestination().getPath().endsWith("/Music/Mp3Downloader/Left_Right.mp3"));
    }

    @Test
    public void cancelClosesTheDialogAndEnqueuesNothing() {
        searchWords(activity, "cloud steps");
        AlertDialog dialog = openAttribution(activity, 0);
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals(0, downloads().getRequestCount());
    }

    /** Runs a tap that starts a search and idles the main looper until its songs arrive. */
    static void search(Runnable tap) {
        // Compared by reference, not contents: the loop ends once a new list object is stored,
        // even one equal to the old list.
        ArrayList<Song> before = MainApplication.getInstance().songs;
        tap.run();
        // Waits at most 200 rounds of 25 ms, about 5 seconds; each round idles the main looper so
        // any posted callbacks run.
        for (int i = 0; i < 200 && MainApplication.getInstance().songs == before; i++) {
            LockSupport.parkNanos(25_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void searchWords(MainActivity activity, String words) {
        ((EditText) activity.findViewById(R.id.search_text)).setText(words);
        search(() -> activity.findViewById(R.id.search_button).performClick());
    }

    static AlertDialog openAttribution(MainActivity activity, int row) {
        ListView list = activity.findViewById(R.id.songs);
        // Clicks the download icon on a fresh row built by getView rather than on an attached
        // child, then idles the looper so the dialog can appear.
        list.getAdapter().getView(row, null, list).findViewById(R.id.download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns whichever dialog was shown last, or null if none was.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) activity.getSystemService(android.content.Context.DOWNLOAD_SERVICE));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
