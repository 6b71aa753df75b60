// Stand-in for the host downloader: downloads a URL into dir/name over HttpURLConnection on a background thread.
package com.lorvonix.lib.downloader.impl;

import android.content.Context;

import com.lorvonix.lib.downloader.MBDownloaderListener;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MBDownloader {

    public MBDownloader(Context context) {
    }

    public void startDownload(String url, String dir, String name, MBDownloaderListener listener, boolean wifiOnly) {
        MBSchedulers.io().schedule(() -> download(url, new File(dir, name), listener));
    }

    private void download(String url, File target, MBDownloaderListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                listener.onFailed(url, "HTTP " + connection.getResponseCode());
                return;
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            target.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    listener.onProgress(url, done, total);
                }
            }
            listener.onResult(url);
        } catch (Exception e) {
            listener.onFailed(url, String.valueOf(e));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
