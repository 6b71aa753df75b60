/*
 * Assembles a DaVinci-backed platform view. A listener forwards load success, load error and
 * update events into the view. The loader is layered normal, then buffer, then size change, and
 * the outermost layer reports size changes back to the view. That outer layer is both the view's
 * loader and a lifecycle observer, and each event sender from the factory is attached to the owner
 * and registered for lifecycle before init.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;
import com.mb.auto.EventSenderAutoFactory;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.NormalDavinPlatformView;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.common.BaseDavinEventSender;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.viewloader.BufferDavinViewLoader;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.viewloader.NormalDavinViewLoader;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.viewloader.SizeChangeDavinViewLoader;

import io.manbang.davinci.service.view.DaVinciLoadListener;
import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.List;
import java.util.Map;

public class DavinciPlatformViewCreator implements PlatformViewManager.Creator {


    @Override
    public PlatformViewManager.ThreshPlatformView create(Context context, int viewId, Object args, PlatformViewManager.PlatformViewOwner owner) {
        NormalDavinPlatformView platformView = new NormalDavinPlatformView((Map<?, ?>) args);
        // The view is created first so this listener can forward each load event straight into it.
        DaVinciLoadListener daVinciLoadListener = new DaVinciLoadListener() {
            @Override
            public void onLoadSuccess(View view) {
                platformView.onLoadSuccess(view);
            }

            @Override
            public void onLoadError() {
                platformView.onLoadError();
            }

            @Override
            public void onUpdate(JsonObject data, int updateIndex) {
                platformView.onUpdate(data, updateIndex);
            }
        };
        NormalDavinViewLoader normalDavinViewLoader = new NormalDavinViewLoader(context, daVinciLoadListener);
        BufferDavinViewLoader viewLoader = new BufferDavinViewLoader(normalDavinViewLoader);
        // The size-change layer wraps the buffer layer, which wraps the normal loader, so calls
        // through the view's loader pass the outer layers first.
        SizeChangeDavinViewLoader sizeChangeDavinViewLoader = new SizeChangeDavinViewLoader(viewLoader, platformView::onSizeChange);
        platformView.setLoader(sizeChangeDavinViewLoader);
        // Registering the outer layer lets the whole loader chain follow the view's lifecycle.
        platformView.registerLifeCycle(sizeChangeDavinViewLoader);
        registerEventSender(platformView, EventSenderAutoFactory.createAll(), owner);
        // init comes after setLoader and every registration, so it runs with the loader and
        // senders already in place.
        platformView.init();
        return platformView;
    }

    /**
     * Each sender is attached to the owner before it joins the view's lifecycle; an empty list
     * registers nothing.
     */
    private void registerEventSender(NormalDavinPlatformView platformView, List<BaseDavinEventSender> senders, PlatformViewManager.PlatformViewOwner owner) {
        for (BaseDavinEventSender sender : senders) {
            sender.attach(owner);
            platformView.registerLifeCycle(sender);
        }
    }

    @Override
    public String name() {
        return "davinci_common_view";
    }
}
