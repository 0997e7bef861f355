/*
 * Robolectric tests of the ROM list screen: localized names, launching an installed ROM from a
 * filtered list, downloading a missing ROM with progress text, and busy hints followed by failure
 * text. serve and runUntil are shared helpers that DownloadManagerTest also uses. The download
 * tests listen on localhost port 8000 for the screen's requests.
 */
package com.games.roms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.games.core.AppConfig;
import com.games.core.EmulatorActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameListActivityTest {
    /**
     * The folder the tests use for installed and downloaded ROMs: they create files here to mark a
     * ROM installed, and expect downloads to land here.
     */
    static final String ROMS = AppConfig.SDCARD_DIR + "/roms/mame/";

    /**
     * Answers every path with 200 and the whole body, with its exact length declared. Port 0 picks
     * a free port. The server is already started when it is returned.
     */
    public static HttpServer serve(int port, byte[] body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Each round checks done, then sleeps 2 ms and runs one main-looper task, which is how
     * callbacks posted from background threads get delivered. It fails after 5000 rounds, roughly
     * 10 s plus task time.
     */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 5000);
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    static GameListActivity tap(GameListActivity activity, int row) {
        // With a null view, position and id are both set to row.
        activity.getListView().performItemClick(null, row, row);
        return activity;
    }

    static GameListActivity open() {
        // setup drives the activity through create, start, resume and visible, so the list is
        // filled before it returns.
        return Robolectric.buildActivity(GameListActivity.class).setup().get();
    }

    @Test
    public void opensRomList() {
        GameListActivity activity = open();
        assertEquals("Download ROMs", activity.getTitle().toString());
        assertEquals(3, activity.getListAdapter().getCount());
        // Row 2 is Street Fighter II in English. After the qualifiers switch to zh, only a newly
        // built activity shows the Chinese name.
        assertEquals("Street Fighter II", activity.getListAdapter().getItem(2));
        RuntimeEnvironment.setQualifiers("zh");
        assertEquals("街头霸王2", open().getListAdapter().getItem(2));
    }

    @Test
    public void tapLaunchesRomOnSdCardFromFilteredList() throws Exception {
        File rom = new File(ROMS + "sf2.zip");
        rom.getParentFile().mkdirs();
        // An empty sf2.zip is enough to make that row count as installed, so a tap launches it
        // instead of downloading.
        rom.createNewFile();
        GameListActivity activity = open();
        ((ArrayAdapter<?>) activity.getListAdapter()).getFilter().filter("street");
        // Filtering finishes asynchronously, so the test waits until only one row is left before
        // tapping row 0, which must then be the filtered item.
        runUntil(() -> activity.getListAdapter().getCount() == 1);
        Intent started = shadowOf(tap(activity, 0)).getNextStartedActivity();
        assertEquals(EmulatorActivity.class.getName(), started.getComponent().getClassName());
        // The emulator gets the ROM as a file URI of that path.
        assertEquals(Uri.fromFile(rom), started.getData());
        rom.delete();
    }

    @Test
    public void tapDownloadsMissingRom() throws Exception {
        // 300 * 1024 = 307200 bytes, which is shown as 300.0KB.
        HttpServer server = serve(8000, new byte[300 * 1024]);
        GameListActivity activity = tap(open(), 1);
        runUntil(() -> activity.mProgressBar.getProgress() > 0);
        // The text is the game name, "\n\r", the current percent, "% - Downloading " and the total
        // size.
        assertEquals("The King of Fighters 97\n\r" + activity.mProgressBar.getProgress() + "% - Downloading 300.0KB",
                activity.mDownloadText.getText().toString());
        // While the download runs, the data must sit under the name with a trailing "!"; the plain
        // name appears only later.
        assertTrue(new File(ROMS + "kof97.zip!").exists());

        File rom = new File(ROMS + "kof97.zip");
        runUntil(rom::exists);
        server.stop(0);
        // Once the file has its final name, progress reads 100 and the text reports completion.
        assertEquals(100, activity.mProgressBar.getProgress());
        assertEquals("The King of Fighters 97\n\rDownload complete", activity.mDownloadText.getText().toString());
    }

    @Test
    public void tapsDuringDownloadGetBusyHintsThenFailureShows() throws Exception {
        GameListActivity activity = open();
        // A raw socket on port 8000 lets the download hang until the test answers, so the taps
        // below happen while the download is busy.
        try (ServerSocket server = new ServerSocket(8000)) {
            // The first tap starts Street Fighter II; the second tap, on the same screen, must get
            // the "please wait" hint.
            tap(tap(activity, 2), 0);
            assertEquals("Downloading a ROM, please wait", ShadowToast.getTextOfLatestToast());
            // A newly opened screen must also see the download as busy, with a different hint, so
            // the busy state outlives the first activity.
            tap(open(), 0);
            assertEquals("Busy downloading, please wait", ShadowToast.getTextOfLatestToast());
            try (Socket client = server.accept()) {
                // Reads the request before answering, so the client is not cut off mid-send. The
                // bodyless 404 then makes the download fail.
                client.getInputStream().read(new byte[4096]);
                client.getOutputStream().write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes());
            }
        }
        // The first screen shows the failure for the ROM it started.
        runUntil(() -> activity.mDownloadText.getText().toString().equals("Street Fighter II\n\rDownload failed"));
    }
}
