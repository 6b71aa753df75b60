/*
 * Device helpers: one decides whether the process runs as 64-bit, and the other gives the dso
 * directory under the app's private files directory.
 */
package com.solnorix.phantom.plugin.ymm.flutter.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;

/**
 * <p/>@Description: 设备工具类
 */
public class PluginDeviceUtil {

    /**
     * 判断设备是否支持64bit
     *
     * @return
     */
    public static boolean is64Bit() {
        AppMethodBeat.i(452346);
        // From API 23 onward the answer comes from Process.is64Bit, which describes the running
        // process rather than the CPU.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean is64Bit = android.os.Process.is64Bit();
            AppMethodBeat.o(452346);
            return is64Bit;
        }
        // Below API 23 only the primary ABI is checked. arm64-v8a or x86_64, in any case, count as
        // 64-bit; an empty or any other value counts as not 64-bit.
        final String cpuAbi = Build.CPU_ABI;
        if (TextUtils.isEmpty(cpuAbi)) {
            AppMethodBeat.o(452346);
            return false;
        }
        boolean is64Bit = cpuAbi.equalsIgnoreCase("arm64-v8a")
                || cpuAbi.equalsIgnoreCase("x86_64");
        AppMethodBeat.o(452346);
        return is64Bit;
    }


    /**
     * 获取应用动态链接库存放目录
     *
     * @param context
     * @return
     */
    public static File getDsoFile(Context context) {
        AppMethodBeat.i(452347);
        // Only the path is built here; the directory is not created.
        File dsoFile = new File(context.getFilesDir(), "dso");
        AppMethodBeat.o(452347);
        return dsoFile;
    }

}
