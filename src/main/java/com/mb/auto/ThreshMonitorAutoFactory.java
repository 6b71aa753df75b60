/*
 * Returns a new list of three fresh monitor objects, built between AppMethodBeat enter and exit
 * markers that share one id.
 */
package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.MBThreshCoreLogPrintMonitor;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.PageLoadingTimeMonitor;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.WhiteScreenMonitor;

import java.util.ArrayList;
import java.util.List;

public final class ThreshMonitorAutoFactory {
    public static <T> List createAll() {
        AppMethodBeat.i(450205);
        // Add order fixes iteration order: page loading, then white screen, then core log print.
        // An exception from any constructor skips the exit marker.
        List providers = new ArrayList<>();
        providers.add(new PageLoadingTimeMonitor());
        providers.add(new WhiteScreenMonitor());
        providers.add(new MBThreshCoreLogPrintMonitor());
        AppMethodBeat.o(450205);
        return providers;
    }
}
