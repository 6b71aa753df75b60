// Stand-in for the host base library's FileUtils: the app's temporary-file folder (cache/temp).
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import java.io.File;

public class FileUtils {

    public static String getTempPath() {
        File dir = new File(ContextUtil.get().getCacheDir(), "temp");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
