/*
 * Queues downloads and runs them one after another on a single worker thread, posting every event
 * to registered observers on the main looper. Callers add items and then call start, which hands
 * every queued item to the worker and empties the queue. Items added after start wait for the next
 * start. For each item the worker may show an ongoing notification, streams the body to saveto
 * while reporting progress, may unzip it, then cancels the notification and reports completion or
 * failure. mStarted counts items handed over but not yet ended; isRunning reads it under the same
 * lock the worker takes when counting down.
 */
package com.games.net;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.games.utils.Decompress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/** One shared download queue, worked through one item at a time on a background thread. */
public class DownloadManager {
    static final String CHANNEL_ID = "downloads";
    /**
     * Every item uses this one ID, so a new item's notification replaces the shown one, and the
     * cancel after any item removes whatever is shown.
     */
    static final int NOTIFICATION_ID = 1;

    private static DownloadManager sInstance;

    private Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private final LinkedList<DownloadItem> mQueue = new LinkedList<DownloadItem>();
    private final CopyOnWriteArrayList<DownloadObserver> mObservers = new CopyOnWriteArrayList<DownloadObserver>();
    private int mStarted; // items handed to the worker that have not ended yet

    /**
     * Creates the single instance on the first call. Every call replaces mContext with the given
     * context's application context, so the manager does not hold on to an activity.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    /**
     * Only queues the item; nothing runs until start. The returned item is the same object that
     * observers receive, so callers can match events by identity and read its counters.
     */
    public synchronized DownloadItem add(String url, String saveto, boolean unzip, boolean notify, Class<?> activity) {
        DownloadItem item = new DownloadItem(url, saveto, unzip, notify, activity);
        mQueue.add(item);
        return item;
    }

    public void addObserver(DownloadObserver o) {
        // addIfAbsent keeps one registration per observer, so registering twice still gives one
        // call per event.
        mObservers.addIfAbsent(o);
    }

    public synchronized boolean isRunning() {
        return mStarted > 0;
    }

    /**
     * mStarted goes up before each item is handed over, so isRunning is true as soon as start
     * returns. The single-thread executor runs items in the order they were added. With an empty
     * queue, nothing changes.
     */
    public synchronized void start() {
        for (DownloadItem item : mQueue) {
            mStarted++;
            mWorker.execute(() -> work(item));
        }
        mQueue.clear();
    }

    /**
     * Runs on the worker thread; every UI and observer step is posted to the main handler, which
     * runs them in posting order.
     */
    private void work(DownloadItem item) {
        if (item.notify) {
            // Posted ahead of the start event on the same handler, so observers that hear
            // onDownloadStart already see the notification.
            mHandler.post(() -> showNotification(item));
        }
        tell(o -> o.onDownloadStart(item));
        int error = download(item);
        if (item.notify) {
            // Posted before the end event, so by onDownloadComplete or onDownloadFail the
            // notification is already gone.
            mHandler.post(() -> mContext.getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID));
        }
        synchronized (this) {
            // Counted down before the end is posted, so that observers see the manager idle.
            mStarted--;
            // A result of 0 means complete; any other value, such as 404 or -1, is passed to
            // onDownloadFail.
            tell(error == 0 ? o -> o.onDownloadComplete(item) : o -> o.onDownloadFail(item, error));
        }
    }

    /** Returns 0 on success, else the HTTP status, or -1 when reading, saving or unzipping fails. */
    private int download(DownloadItem item) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(item.url).openConnection();
            // Any status other than 200 ends the item with that status as the error. For example,
            // a 404 becomes onDownloadFail with 404, and no info or progress events are sent.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return conn.getResponseCode();
            }
            // getContentLength gives -1 when the length is unknown, and then progress stays at 0.
            item.totalSize = conn.getContentLength();
            tell(o -> o.onDownloadInfo(item));
            // Both streams close before the unzip step, so Decompress sees the complete file.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(item.saveto)) {
                byte[] buffer = new byte[8192];
                int count;
                // Starting at -1 makes the first chunk always report, even at 0%.
                int sent = -1;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    item.downloadedSize += count;
                    // Uses long arithmetic so downloadedSize * 100 cannot overflow an int past
                    // about 21 MB. Example: 153600 of 307200 bytes gives 15360000 / 307200 = 50.
                    int rate = item.totalSize > 0 ? (int) (item.downloadedSize * 100L / item.totalSize) : 0;
                    // Reports only when the whole percent changes, so there are at most 101
                    // progress events however small the chunks are.
                    if (rate != sent) {
                        sent = rate;
                        tell(o -> o.onDownloadProgress(item, rate));
                    }
                }
            }
            // ".../abc.zip" is extracted into ".../abc".
            if (item.unzip && !new Decompress(item.saveto, item.saveto.replaceFirst("\\.zip$", "")).unzip()) {
                // An unzip failure gives -1, the same as an I/O error, not an HTTP code.
                return -1;
            }
            return 0;
        } catch (IOException e) {
            // Covers a malformed URL, a refused connection and read or write errors alike.
            return -1;
        }
    }

    /**
     * Runs on the main thread. Creating an existing channel ID again does not add a second
     * channel, so calling this for each item is harmless.
     */
    private void showNotification(DownloadItem item) {
        NotificationManager nm = mContext.getSystemService(NotificationManager.class);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
        nm.notify(NOTIFICATION_ID, new Notification.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(new File(item.saveto).getName())
                .setContentIntent(PendingIntent.getActivity(mContext, 0, new Intent(mContext, item.activity), PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true)
                .build());
    }

    /**
     * The observer list is read when the post runs on the main thread, not when tell is called, so
     * an observer added in between still hears the event.
     */
    private void tell(Consumer<DownloadObserver> event) {
        mHandler.post(() -> mObservers.forEach(event));
    }
}
