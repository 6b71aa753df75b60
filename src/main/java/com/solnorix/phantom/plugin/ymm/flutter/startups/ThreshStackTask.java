/*
 * Startup task that initializes the instance returned by ThreshStackManage.getInstance(). The
 * Application argument is not passed on to it.
 */
package com.solnorix.phantom.plugin.ymm.flutter.startups;

import android.app.Application;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.StartUpOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.ThreshStackManage;

/**
 * 初始化 ThreshStackManage
 */
public class ThreshStackTask implements StartUpOwner.StartUpTask {
    @Override
    public void init(Application app) {
        AppMethodBeat.i(456174);
        ThreshStackManage.getInstance().init();
        AppMethodBeat.o(456174);
    }
}
