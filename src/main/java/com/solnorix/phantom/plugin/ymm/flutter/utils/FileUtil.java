/*
 * Reports whether a path exists on disk and turns any exception into false.
 */
package com.solnorix.phantom.plugin.ymm.flutter.utils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;

public class FileUtil {

    /**
     * 文件是否存在
     * @param path
     * @return
     */
    public static boolean fileIsExists(String path) {
        AppMethodBeat.i(452396);
        try {
            // A null path makes the File constructor throw NullPointerException, which the catch
            // maps to false. exists() is also true for directories.
            File file=new File(path);
            if(!file.exists()) {
                AppMethodBeat.o(452396);
                return false;
            }

        } catch (Exception e) {
            AppMethodBeat.o(452396);
            return false;
        }
        AppMethodBeat.o(452396);
        return true;
    }
}
