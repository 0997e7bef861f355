/*
 * One download job: its settings are fixed when DownloadManager.add builds it, and the worker
 * thread updates its size counters while other threads read them.
 */
package com.games.net;

public class DownloadItem {
    public final String url;
    public final String saveto;
    final boolean unzip;
    final boolean notify;
    /**
     * The activity that the item's notification opens when tapped.
     */
    final Class<?> activity;

    // bytes; totalSize is -1 when the server gives no length
    public volatile int totalSize;
    public volatile int downloadedSize;

    DownloadItem(String url, String saveto, boolean unzip, boolean notify, Class<?> activity) {
        this.url = url;
        this.saveto = saveto;
        this.unzip = unzip;
        this.notify = notify;
        this.activity = activity;
    }
}
