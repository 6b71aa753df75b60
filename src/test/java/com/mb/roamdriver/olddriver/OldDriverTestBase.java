package com.mb.roamdriver.olddriver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.account.PlainAccountService;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.location.service.LocationService;
import com.lorvonix.lib.location.service.PlainLocationService;
import com.lorvonix.lib.plugin.service.IPluginController;
import com.lorvonix.lib.plugin.service.PluginController;
import com.mb.roamdriver.olddriver.business.newlist.bean.CargoInfo;
import com.mb.roamdriver.olddriver.business.newlist.bean.LocationInfo;
import com.mb.roamdriver.olddriver.business.newlist.bean.OldDriverListInfo;
import com.mb.roamdriver.olddriver.business.newlist.bean.TruckInfo;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** The host's part for the old-driver screens: services, granted location, module init; the route server runs at route.server.url. */
@RunWith(RobolectricTestRunner.class)
public abstract class OldDriverTestBase {
    protected Application app;
    protected Activity host;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        // Test host only: Robolectric leaves unset the ActivityThread that Matrix's AppMethodBeat hooks.
        ReflectionHelpers.setStaticField(AppMethodBeat.class, "status", -1);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ApiManager.registerImpl(AccountService.class, new PlainAccountService(7001L));
        ApiManager.registerImpl(LocationService.class, new PlainLocationService());
        ApiManager.registerImpl(IPluginController.class, new PluginController());
        OldDriverManager.INSTANCE.init(app, "flutter");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void clearFix() {
        System.clearProperty("amap.location.fix");
    }

    /** An order from Hangzhou to Xi'an (order 5001 of routes.json), or elsewhere. */
    protected static OldDriverListInfo info(double startLon, double startLat, double endLon, double endLat) {
        return new OldDriverListInfo(new TruckInfo(9.6, 3.8), new LocationInfo(startLon, startLat, endLon, endLat),
                new CargoInfo(1, 2, "钢材"), "1");
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the main looper (without moving the clock) until done holds. */
    protected static void waitFor(BooleanSupplier done) {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 300 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    protected static String serverGet(String path) throws Exception {
        try (InputStream in = new URL(System.getProperty("route.server.url") + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
