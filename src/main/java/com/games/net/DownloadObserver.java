/*
 * Callbacks for DownloadManager items, each with an empty default so an observer overrides only
 * what it needs. The order is start, then info and progress only after a 200, then complete or
 * fail.
 */
package com.games.net;

/** Hears of a DownloadManager's items on the main thread. */
public interface DownloadObserver {
    default void onDownloadStart(DownloadItem dl) {}

    default void onDownloadInfo(DownloadItem dl) {}

    /**
     * rate is a whole percent from 0 to 100, and it stays 0 when the size is unknown.
     */
    default void onDownloadProgress(DownloadItem dl, int rate) {}

    default void onDownloadComplete(DownloadItem dl) {}

    default void onDownloadFail(DownloadItem dl, int error) {}
}
