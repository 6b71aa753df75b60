/*
 * A single static method fills a fresh ArrayList and returns it as a raw List; the caller takes
 * ownership and may change it without affecting later calls. The work is wrapped by
 * AppMethodBeat.i and AppMethodBeat.o with the same id, so Matrix can pair the enter and exit.
 */
package com.mb.auto;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator.AdvertisementViewCreator;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator.CargoMatchRecommendViewCreator;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator.CostCalculatorMapViewCreator;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator.DavinciPlatformViewCreator;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator.FollowCargoViewCreator;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator.NavMapViewCreator;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator.PickUpCargoMapViewCreator;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator.RecommendGoodsViewCreator;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator.ShortDistanceMapViewCreator;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator.ShortShipperDistanceMapViewCreator;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator.TraceDetailMapViewCreator;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator.TraceSameShowMapViewCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies one new instance of each of the twelve platform view creators on every call.
 */
public final class PlatformViewCreatorAutoFactory {
    /**
     * There is no try/finally, so if any creator constructor throws, the exit marker is skipped
     * and the exception reaches the caller with no partial list returned.
     */
    public static <T> List createAll() {
        AppMethodBeat.i(450162);
        // The result keeps insertion order: index 0 is NavMapViewCreator, index 8 is
        // DavinciPlatformViewCreator and index 11 is CargoMatchRecommendViewCreator, for a size of
        // 12.
        List providers = new ArrayList<>();
        providers.add(new NavMapViewCreator());
        providers.add(new ShortShipperDistanceMapViewCreator());
        providers.add(new TraceSameShowMapViewCreator());
        providers.add(new FollowCargoViewCreator());
        providers.add(new ShortDistanceMapViewCreator());
        providers.add(new RecommendGoodsViewCreator());
        providers.add(new TraceDetailMapViewCreator());
        providers.add(new AdvertisementViewCreator());
        providers.add(new DavinciPlatformViewCreator());
        providers.add(new PickUpCargoMapViewCreator());
        providers.add(new CostCalculatorMapViewCreator());
        providers.add(new CargoMatchRecommendViewCreator());
        // This line is reached only after all twelve adds succeed.
        AppMethodBeat.o(450162);
        return providers;
    }
}
