/*
 * Turns advert visibility changes into event messages for the platform view owner. Becoming
 * visible reports success true and becoming invisible reports false, each message tagged with the
 * channel id given at construction.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement.events;

import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement.definitions.AdvertisementCallBack;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.HashMap;
import java.util.Map;

public class AdvertisementVisibleEvent extends AdvertisementCallBack {
    private  final  PlatformViewManager.PlatformViewOwner owner;
    private  final  String channelId;

    public AdvertisementVisibleEvent(PlatformViewManager.PlatformViewOwner owner, String channelId) {
        this.owner = owner;
        this.channelId = channelId;
    }


    @Override
    public void onVisible() {
        sendEvent(true);
    }

    @Override
    public void onInVisible() {
        sendEvent(false);
    }

    /**
     * Builds a fresh map for each event and sends it under the name onLoadResult; with a null
     * owner the event is dropped without error.
     */
    private void sendEvent(boolean success){
        Map<String,Object> result= new HashMap<>();
        result.put("success",success);
        result.put("channelId",channelId);
        if (owner != null){
            owner.execEventMessage("onLoadResult", result);
        }

    }

}
