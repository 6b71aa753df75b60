/*
 * Saves an image to the device gallery from a bridge call. save2album checks the path, requests
 * write-storage permission and, once it is granted, picks a route by the form of the path. Web
 * URLs are downloaded into the temp directory under a timestamp file name and then saved; "file:/"
 * URIs and plain paths are saved directly. doSave2Album inserts the image into the gallery and
 * sends a media-scan broadcast on the io scheduler, answering 0 on success or -1 with a message on
 * failure. Only downloaded temp files are deleted afterwards.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.bridges;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mb.lib.network.response.IGsonBean;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.commons.models.NotConfusion;
import com.lorvonix.lib.bridge_core.BridgeBusiness;
import com.lorvonix.lib.bridge_core.BridgeData;
import com.lorvonix.lib.bridge_core.BridgeDataCallback;
import com.lorvonix.lib.bridge_core.BridgeMethod;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;
import com.lorvonix.lib.downloader.MBDownloaderListener;
import com.lorvonix.lib.downloader.impl.MBDownloader;
import com.lorvonix.lib.lib_oss_service.util.FileUtil;
import com.lorvonix.lib.permission.MbPermission;
import com.lorvonix.lib.permission.RequestResult;
import com.lorvonix.lib.schedulers.impl.Action;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 * 保存图片到相册
 */
@BridgeBusiness("base")
public class Save2albumBridge implements NotConfusion {

    @BridgeMethod(mainThread = true)
    public void save2album(Context context, SaveToAlbumParam param, BridgeDataCallback<String> callback) {
        AppMethodBeat.i(453439);
        // A null param or an empty path fails at once with code -1, without asking for permission.
        if (param != null && !TextUtils.isEmpty(param.path)) {
            MbPermission.with(context)
                    .request(new RequestResult() {
                        @Override
                        public void onGranted(List<String> list) {
                            AppMethodBeat.i(453546);
                            if (param.path.startsWith("http://") || param.path.startsWith("https://")) {
                                // The extension is resolved asynchronously from the URL, and the
                                // file name is the current millis plus that extension, e.g.
                                // "12345.png" for millis 12345 and extension "png".
                                FileUtil.getFileExtensionName(param.path, new FileUtil.getFileExtensionNameCallback() {
                                    @Override
                                    public void onGetExtensionNameSuccess(String fileExtensionName) {
                                        AppMethodBeat.i(453466);
                                        String fileName = System.currentTimeMillis() + "." + fileExtensionName;
                                        downloadImage(context, fileName, param, callback);
                                        AppMethodBeat.o(453466);
                                    }

                                    @Override
                                    public void onGetExtensionNameFailed() {
                                        AppMethodBeat.i(453467);
                                        // When no extension can be determined the name falls back
                                        // to ".jpg", so the download still goes ahead.
                                        String fileName = System.currentTimeMillis() + ".jpg";
                                        downloadImage(context, fileName, param, callback);
                                        AppMethodBeat.o(453467);
                                    }
                                });

                            } else if (param.path.startsWith("file:/")) {
                                File file = null;
                                try {
                                    // Going through java.net.URI decodes escaped characters. The
                                    // File constructor throws IllegalArgumentException for a URI
                                    // it cannot map to a local file, such as one with a query or
                                    // an authority. That leaves file null and answers -1.
                                    file = new File(new URI(param.path));
                                } catch (URISyntaxException | IllegalArgumentException ignored) {
                                }
                                if (file == null) {
                                    callback.onResponse(new BridgeData(-1, "保存失败"));
                                } else {
                                    // deleteFile is false, so the caller's own file is kept after
                                    // saving.
                                    doSave2Album(callback, context, file, false);
                                }
                            } else {
                                // Any other string is treated as a local file path; a missing or
                                // unreadable file surfaces as a failure inside doSave2Album.
                                File file = new File(param.path);
                                doSave2Album(callback, context, file, false);
                            }
                            AppMethodBeat.o(453546);
                        }

                        @Override
                        public void onDenied(List<String> permission, List<String> alwaysDenied) {
                            AppMethodBeat.i(453547);
                            // Any denial, including a permanent one, answers -1 with a permission
                            // failure message.
                            callback.onResponse(new BridgeData(-1, "没有文件读写权限，保存失败！"));
                            AppMethodBeat.o(453547);
                        }
                    }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            AppMethodBeat.o(453439);
        } else {
            callback.onResponse(new BridgeData(-1, "参数不正确!"));
            AppMethodBeat.o(453439);
        }
    }

    /**
     * 下载图片
     */
    private void downloadImage(Context context, String filename,
                               SaveToAlbumParam data, BridgeDataCallback<String> callback) {
        AppMethodBeat.i(453440);
        String tempPath = FileUtils.getTempPath();
        // The target File is built from the same directory and name given to the downloader, so
        // the listener can find the result without the downloader returning a path.
        File file = new File(tempPath, filename);
        MBDownloader downloader = new MBDownloader(ContextUtil.get());
        downloader.startDownload(data.path, tempPath, filename, new MBDownloaderListener() {
            @Override
            public void onResult(String url) {
                AppMethodBeat.i(453358);
                // deleteFile is true, so the temporary download is removed once the gallery holds
                // its own copy.
                doSave2Album(callback, context, file, true);
                AppMethodBeat.o(453358);
            }

            @Override
            public void onFailed(String url, String msg) {
                AppMethodBeat.i(453359);
                // A failed download may leave a partial file, which is removed before answering
                // -1.
                if (file.exists()) {
                    file.delete();
                }
                callback.onResponse(new BridgeData(-1, "保存失败"));
                AppMethodBeat.o(453359);
            }

            @Override
            public void onProgress(String url, long downloadedBytes, long totalBytes) {

            }
        }, false);

        AppMethodBeat.o(453440);
    }

    /**
     * 保存图片到相册
     */
    private void doSave2Album(BridgeDataCallback<String> callback, Context context,
                              File file, boolean deleteFile) {
        AppMethodBeat.i(453441);
        // The insert and broadcast run on the io scheduler, so the callback is answered from that
        // worker thread, not the main thread.
        MBSchedulers.io().schedule(new Action() {
            @Override
            public void action() {
                AppMethodBeat.i(453501);
                // Save the Image In SDcard or in the device.
                try {
                    // insertImage copies the file into the MediaStore and returns null on failure.
                    // That null is turned into an exception so that a null result and a thrown
                    // error share the same cleanup and -1 answer.
                    if (MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            file.getAbsolutePath(), file.getName(), null) == null) {
                        throw new IllegalStateException("insertImage failed: " + file.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (deleteFile && file.exists()) file.delete();
                    callback.onResponse(new BridgeData(-1, "保存失败"));
                    AppMethodBeat.o(453501);
                    return;
                }
                // Requests a media scan of the saved file's URI so the gallery picks up the new
                // image.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                context.sendBroadcast(intent);

                // On success the temp file is deleted only after the broadcast has been sent; the
                // failure path above deletes it too, so a download is never left behind once an
                // answer is given.
                if (deleteFile && file.exists()) file.delete();

                callback.onResponse(new BridgeData(0, ""));
                AppMethodBeat.o(453501);
            }
        });
        AppMethodBeat.o(453441);
    }

    /**
     * path accepts an http or https URL, a "file:/" URI, or a plain local file path.
     */
    public static class SaveToAlbumParam implements IGsonBean {
        /**
         * 本地图片路径或者网络路径
         */
        public String path;
    }
}
