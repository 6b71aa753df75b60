package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public final class FlutterEngineArgsAutoFactory {
    /**
     * Returns a new, empty list: its one creator is left out.
     */
    public static <T> List createAll() {
        AppMethodBeat.i(450951);
        List providers = new ArrayList<>();
        AppMethodBeat.o(450951);
        return providers;
    }
}
