/*
 * Startup task that, on init, registers a new MBThreshService with ApiManager as the
 * implementation of FlutterContainerService.
 */
package com.solnorix.phantom.plugin.ymm.flutter.startups;

import android.app.Application;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.services.MBThreshService;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.StartUpOwner;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.flutter.service.FlutterContainerService;

/**
 * 注册 FlutterContainerService 的实现
 */
public class ThreshServiceTask implements StartUpOwner.StartUpTask {
    @Override
    public void init(Application app) {
        AppMethodBeat.i(456173);
        // A new MBThreshService is created on each init call, so anything that looks up
        // FlutterContainerService through ApiManager before this task runs cannot get this
        // instance.
        ApiManager.registerImpl(FlutterContainerService.class, new MBThreshService());
        AppMethodBeat.o(456173);
    }
}
