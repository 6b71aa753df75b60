/*
 * Builds a new list of eleven freshly constructed startup task objects and returns it without
 * starting any of them, so running them is up to whatever consumes the list. Construction sits
 * between AppMethodBeat enter and exit markers with the same id.
 */
package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.startups.APMStartUpTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ForwardAndBackSwitchTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.GlobalEventTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.LongConnectionTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.OldDriverTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ProxyStartUpTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ThreshBridgeTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ThreshRouterTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ThreshServiceTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ThreshStackTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ThreshStartUpTask;

import java.util.ArrayList;
import java.util.List;

public final class StartUpTaskAutoFactory {
    public static <T> List createAll() {
        AppMethodBeat.i(450214);
        // Tasks are appended in a fixed order, from ThreshStartUpTask at index 0 to
        // ThreshServiceTask at index 10. A consumer that runs them in list order depends on this
        // sequence, so moving a line changes it.
        List providers = new ArrayList<>();
        providers.add(new ThreshStartUpTask());
        providers.add(new LongConnectionTask());
        providers.add(new GlobalEventTask());
        providers.add(new APMStartUpTask());
        providers.add(new ThreshBridgeTask());
        providers.add(new OldDriverTask());
        providers.add(new ThreshStackTask());
        providers.add(new ProxyStartUpTask());
        providers.add(new ForwardAndBackSwitchTask());
        providers.add(new ThreshRouterTask());
        providers.add(new ThreshServiceTask());
        AppMethodBeat.o(450214);
        return providers;
    }
}
