// Stand-in for the host's server-adjusted clock: no server offset is known here, so the device clock (ms).
package com.lorvonix.lib.util;

public class AdjustTime {
    public static long get() {
        return System.currentTimeMillis();
    }
}
