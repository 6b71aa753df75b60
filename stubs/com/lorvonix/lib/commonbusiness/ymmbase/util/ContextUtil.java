// Stand-in for the host's app-context holder.
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
