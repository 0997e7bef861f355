/*
 * Runs one real download through the shared DownloadManager against a local server that serves
 * DecompressTest's zip. It checks, from inside observer callbacks, the event order, the
 * notification count and isRunning, and then reads the extracted file.
 */
package com.games.net;

import static com.games.roms.GameListActivityTest.runUntil;
import static com.games.roms.GameListActivityTest.serve;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;

import com.games.roms.GameListActivity;
import com.games.utils.DecompressTest;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * Filled on the main thread, where observer callbacks run.
     */
    private final List<String> events = new ArrayList<String>();
    private DownloadItem item;

    @Test
    public void downloadsUnzipsAndNotifiesWhileRunning() throws Exception {
        // Port 0 lets the server pick a free port, which is read back to build the URL.
        HttpServer server = serve(0, Files.readAllBytes(new File(DecompressTest.ZIP).toPath()));
        File dir = Files.createTempDirectory("dm").toFile();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        DownloadManager dm = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        // Other tests' items are left out.
        DownloadObserver observer = new DownloadObserver() {
            public void onDownloadStart(DownloadItem dl) {
                // Compared by identity with the item that add returned.
                if (dl == item) {
                    events.add("start, notifications " + shadowOf(notifications).size());
                }
            }

            public void onDownloadComplete(DownloadItem dl) {
                if (dl == item) {
                    events.add("complete, running " + dm.isRunning() + ", notifications " + shadowOf(notifications).size());
                }
            }
        };
        dm.addObserver(observer);
        // Registered twice on purpose: addIfAbsent keeps one, so each event is recorded once and
        // events ends with exactly two entries.
        dm.addObserver(observer);
        // With unzip set, pack.zip is extracted into dir/pack, which is read back at the end. With
        // notify set, a notification is shown.
        item = dm.add("http://localhost:" + server.getAddress().getPort(), dir + "/pack.zip", true, true, GameListActivity.class);
        dm.start();
        // The notification posts and the observer events run only as main-looper tasks, which
        // runUntil drains; without it nothing would be recorded.
        runUntil(() -> events.size() == 2);
        server.stop(0);
        // There is 1 notification at start because it is posted before the start event. At
        // completion there are 0, and running is false, because the cancel and the count-down both
        // come before the completion event.
        assertEquals(List.of("start, notifications 1", "complete, running false, notifications 0"), events);
        assertEquals("a", Files.readString(new File(dir, "pack/roms/mame/a.txt").toPath()));
    }
}
