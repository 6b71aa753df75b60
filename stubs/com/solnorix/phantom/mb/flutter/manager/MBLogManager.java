// Stand-in for the Thresh container's core log: builds each line lazily and writes it to android.util.Log.
package com.solnorix.phantom.mb.flutter.manager;

import android.util.Log;

public class MBLogManager {
    private static final MBLogManager INSTANCE = new MBLogManager();

    public interface LogMessageGet {
        String getMessage();
    }

    public static MBLogManager get() {
        return INSTANCE;
    }

    public void coreLog(LogMessageGet messageGet) {
        Log.d("ThreshCore", messageGet.getMessage());
    }
}
