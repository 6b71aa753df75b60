// Stand-in for the host's build info: debug when the app is debuggable.
package com.lorvonix.lib.commonbusiness.ymmbase.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

public class BuildConfigUtil {
    public static boolean isDebug() {
        Context context = ContextUtil.get();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
