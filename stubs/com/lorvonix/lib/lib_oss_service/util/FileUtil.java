// Stand-in for the host OSS library's FileUtil: the extension of the file a URL names (from its path).
package com.lorvonix.lib.lib_oss_service.util;

import android.net.Uri;

public class FileUtil {

    public interface getFileExtensionNameCallback {
        void onGetExtensionNameSuccess(String fileExtensionName);

        void onGetExtensionNameFailed();
    }

    public static void getFileExtensionName(String url, getFileExtensionNameCallback callback) {
        String segment = Uri.parse(url).getLastPathSegment();
        int dot = segment == null ? -1 : segment.lastIndexOf('.');
        if (dot < 0 || dot == segment.length() - 1) {
            callback.onGetExtensionNameFailed();
        } else {
            callback.onGetExtensionNameSuccess(segment.substring(dot + 1));
        }
    }
}
