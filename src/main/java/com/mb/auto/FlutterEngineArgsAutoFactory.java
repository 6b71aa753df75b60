package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.flutterargs.FlutterArgsAotSharedLibraryNameCreator;

import java.util.ArrayList;
import java.util.List;

public final class FlutterEngineArgsAutoFactory {
    /**
     * Returns a single-element list. Each call builds a separate
     * FlutterArgsAotSharedLibraryNameCreator.
     */
    public static <T> List createAll() {
        AppMethodBeat.i(450951);
        List providers = new ArrayList<>();
        providers.add(new FlutterArgsAotSharedLibraryNameCreator());
        AppMethodBeat.o(450951);
        return providers;
    }
}
