/*
 * Creates a new list of four fresh bridge objects on each call and returns it to the caller,
 * timing the work with paired AppMethodBeat markers.
 */
package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.ExecuteActionBridge;
import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.PageToOldDriverBridge;
import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.PopmaketlayerBridge;
import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.Save2albumBridge;

import java.util.ArrayList;
import java.util.List;

public final class ThreshBridgeAutoFactory {
    public static <T> List createAll() {
        AppMethodBeat.i(450998);
        // The resulting order is PageToOldDriverBridge, PopmaketlayerBridge, ExecuteActionBridge,
        // then Save2albumBridge.
        List providers = new ArrayList<>();
        providers.add(new PageToOldDriverBridge());
        providers.add(new PopmaketlayerBridge());
        providers.add(new ExecuteActionBridge());
        providers.add(new Save2albumBridge());
        AppMethodBeat.o(450998);
        return providers;
    }
}
