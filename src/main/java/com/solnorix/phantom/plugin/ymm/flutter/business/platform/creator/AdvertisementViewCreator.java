/*
 * Builds advertisement platform views under "common/thresh_ad_view". Each view gets an ad service
 * chosen by an integer type and a visibility callback tied to the owner and business id. The
 * service map is built once per creator and shared by every view it creates, so those views reuse
 * the same service instances.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator;

import android.app.Activity;
import android.content.Context;

import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement.AdvertisementView;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement.definitions.AdvertisementCallBack;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement.definitions.AdvertisementService;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement.events.AdvertisementVisibleEvent;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement.services.BannerAdvertisementService;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement.services.MarqueeAdvertisementService;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement.services.ViewImageAdvertisementService;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertisementViewCreator implements PlatformViewManager.Creator {

    /**
     * Keys are service types; 0 and 10 both give a marquee service, but each is a separate
     * instance.
     */
    private final Map<Integer, AdvertisementService> serviceMap = new HashMap<>();

    public AdvertisementViewCreator() {
        serviceMap.put(0, new MarqueeAdvertisementService());
        serviceMap.put(10, new MarqueeAdvertisementService());
        serviceMap.put(30, new ViewImageAdvertisementService());
        serviceMap.put(50, new BannerAdvertisementService());
    }

    @Override
    public PlatformViewManager.ThreshPlatformView create(Context context, int viewId, Object args, PlatformViewManager.PlatformViewOwner owner) {
        // The context must be an Activity and args a Map, or the casts throw a ClassCastException.
        return new AdvertisementView((Activity) context, (Map<?, ?>) args) {


            @Override
            protected AdvertisementService createService(int serviceType) {
                // For example, type 30 gives the image service and type 50 the banner service,
                // while an unmapped type such as 20 gives null.
                return serviceMap.get(serviceType);
            }

            @Override
            protected List<AdvertisementCallBack> createCallBacks(String businessId) {
                // Arrays.asList yields a fixed-size list holding one visibility callback built for
                // this business id.
                return Arrays.asList(
                        new AdvertisementVisibleEvent(owner, businessId)
                );
            }
        };
    }

    @Override
    public String name() {
        return "common/thresh_ad_view";
    }
}
