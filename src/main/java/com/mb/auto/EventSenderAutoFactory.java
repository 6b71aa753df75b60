/*
 * Creates a new list of three fresh Davinci event sender objects on every call, timed by a matched
 * pair of AppMethodBeat markers.
 */
package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.senders.DavinClickEventSender;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.senders.DavinLoadResultEventSender;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.senders.SizeChangeEventSender;

import java.util.ArrayList;
import java.util.List;

public final class EventSenderAutoFactory {
    public static <T> List createAll() {
        AppMethodBeat.i(450165);
        // The order is size change, load result, then click; a throwing constructor skips the exit
        // marker and the exception reaches the caller.
        List providers = new ArrayList<>();
        providers.add(new SizeChangeEventSender());
        providers.add(new DavinLoadResultEventSender());
        providers.add(new DavinClickEventSender());
        AppMethodBeat.o(450165);
        return providers;
    }
}
