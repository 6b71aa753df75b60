// Stand-in for the host downloader's listener: result, failure and progress of one download.
package com.lorvonix.lib.downloader;

public interface MBDownloaderListener {
    void onResult(String url);

    void onFailed(String url, String msg);

    void onProgress(String url, long downloadedBytes, long totalBytes);
}
