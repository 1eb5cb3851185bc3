/*
 * Replays a user's taps, read from system properties, on MainActivity under Robolectric with the
 * local CcMixterServer. It then prints any enqueued download and renders the screen to a PNG. The
 * steps run in a fixed order: genre tap, word search, opening a row's attribution dialog, then
 * pressing one of its buttons, each skipped when its property is absent. It reuses
 * MainActivityTest's helpers, so it waits for results the same way the tests do.
 */
package com.musicmp3.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import ccmixter.CcMixterServer;

import com.a.DownloadManagerHelper;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The start, not a test: runs the app in its host, Robolectric, against the ccMixter stand-in from stubs/ and
 * draws the screen to target/screen.png. A user's taps are given as -Dgenre=NAME, -Dsearch=WORDS, -Drow=N (its
 * download icon) and -Dpress=DOWNLOAD or CANCEL (in the attribution dialog).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        CcMixterServer server = new CcMixterServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView genres = activity.findViewById(R.id.genres);
        // indexOf gives -1 when genre is unset or names no entry, and then the tap is skipped; the
        // match is exact and case-sensitive.
        int genre = Arrays.asList(activity.getResources().getStringArray(R.array.genre_names)).indexOf(System.getProperty("genre"));
        if (genre >= 0) {
            MainActivityTest.search(() -> genres.performItemClick(genres.getChildAt(genre), genre, genre));
        }
        if (System.getProperty("search") != null) {
            MainActivityTest.searchWords(activity, System.getProperty("search"));
        }
        AlertDialog dialog = null;
        if (Integer.getInteger("row") != null) {
            dialog = MainActivityTest.openAttribution(activity, Integer.getInteger("row"));
        }
        if (System.getProperty("press") != null) {
            // Any value other than DOWNLOAD presses the negative button; press needs row as well,
            // since the dialog only comes from opening a row.
            boolean download = System.getProperty("press").equals("DOWNLOAD");
            MainActivityTest.press(dialog, download ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
        }
        DownloadManagerHelper helper = DownloadManagerHelper.instance;
        if (helper != null) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(helper.downloadManager).getRequest(helper.downloadId));
            System.out.println("Enqueued " + request.getTitle() + " from " + request.getUri() + " to " + request.getDestination());
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // Centres the dialog's own window on the screen picture: a 400×300 dialog on a 480×800
            // screen is drawn from (40, 250).
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // A relative path, resolved from the working directory; the target folder must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
