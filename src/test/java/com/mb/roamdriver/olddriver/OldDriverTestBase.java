/*
 * Shared setup for the old-driver tests. Before each test it grants location permissions,
 * registers plain account, location and plugin services through ApiManager, initialises
 * OldDriverManager with the "flutter" module and builds a host activity. Helpers build order info,
 * open the list the way the bridge does, wait on asynchronous results by running the main looper
 * in real time, read from the route server, tap views and decode deep links. The amap.location.fix
 * property is saved per test instance and restored after each test, since system properties
 * outlive a test.
 */
package com.mb.roamdriver.olddriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.account.PlainAccountService;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.location.service.LocationService;
import com.lorvonix.lib.location.service.PlainLocationService;
import com.lorvonix.lib.plugin.service.IPluginController;
import com.lorvonix.lib.plugin.service.PluginController;
import com.mb.roamdriver.olddriver.business.newlist.OldDriverListActivity;
import com.mb.roamdriver.olddriver.business.newlist.bean.CargoInfo;
import com.mb.roamdriver.olddriver.business.newlist.bean.LocationInfo;
import com.mb.roamdriver.olddriver.business.newlist.bean.OldDriverListInfo;
import com.mb.roamdriver.olddriver.business.newlist.bean.TruckInfo;

import com.mb.roamdriver.olddriver.core.navigation.MultiRouteMapView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ApiManager.registerImpl(AccountService.class, new PlainAccountService(7001L));
        ApiManager.registerImpl(LocationService.class, new PlainLocationService());
        ApiManager.registerImpl(IPluginController.class, new PluginController());
        // The services are registered before init, so they are already in place when init runs.
        OldDriverManager.INSTANCE.init(app, "flutter");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Tests move the device's fix (setting amap.location.fix); it is put back after each. */
    private final String fix = System.getProperty("amap.location.fix");

    @After
    public void restoreFix() {
        // System.setProperty throws on a null value, so an unset original is restored by clearing
        // the property.
        if (fix == null) {
            System.clearProperty("amap.location.fix");
        } else {
            System.setProperty("amap.location.fix", fix);
        }
    }

    /** An order from Hangzhou to Xi'an (order 5001 of routes.json), or elsewhere. */
    protected static OldDriverListInfo info(double startLon, double startLat, double endLon, double endLat) {
        return new OldDriverListInfo(new TruckInfo(9.6, 3.8), new LocationInfo(startLon, startLat, endLon, endLat),
                new CargoInfo(1, 2, "钢材"), "1");
    }

    protected Intent nextStarted() {
        // Each call takes the next recorded start off the application's shadow and returns null
        // when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the main looper (without moving the clock) until done holds. */
    protected static void waitFor(BooleanSupplier done) {
        boolean ok = done.getAsBoolean();
        // Checks once before looping, then runs up to 300 rounds of idle plus a 20 ms real sleep,
        // about six seconds in all. This gives background work real time while the clock stays
        // put.
        for (int i = 0; i < 300 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // waitFor declares no checked exception, so an interrupt is rethrown as an
                // AssertionError that fails the test.
                throw new AssertionError(e);
            }
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    protected static String serverGet(String path) throws Exception {
        // If route.server.url is unset, the string starts with "null" and has no protocol, so the
        // URL constructor throws MalformedURLException.
        try (InputStream in = new URL(System.getProperty("route.server.url") + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
    /** Orders 5001 (Hangzhou to Xi'an, two routes) and 5002 (no route) of routes.json. */
    public static final OldDriverListInfo HZ_XA = info(120.16, 30.27, 108.94, 34.34);

    /** Opens the list as the bridge does, through OldDriverManager.jumpToOldDriver. */
    protected ActivityController<OldDriverListActivity> open(OldDriverListInfo info, long orderId) {
        // jumpToOldDriver starts the list from the host. The Intent it recorded is taken back and
        // used to build and set up the activity, so the list gets the extras jumpToOldDriver put
        // in.
        OldDriverManager.INSTANCE.jumpToOldDriver(host, orderId, info);
        return Robolectric.buildActivity(OldDriverListActivity.class, nextStarted()).setup();
    }

    /** The list loaded with its three segments of route 1001 and both routes drawn. */
    protected ListView loaded(OldDriverListActivity a) {
        ListView list = a.findViewById(R.id.oldDriverListView);
        MultiRouteMapView map = a.findViewById(R.id.mapView);
        // Both conditions are polled together, so the list and the map's routes may finish loading
        // in either order.
        waitFor(() -> list.getAdapter().getCount() == 3
                && map.getRouteTotalDistance(1001) > 0 && map.getRouteTotalDistance(1002) > 0);
        return list;
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The next deep link the code starts, with its extra parameter decoded. */
    protected JsonObject nextLinkExtra(String path) {
        Intent[] link = new Intent[1];
        // A one-element array lets the lambda store the Intent it polled, since a lambda cannot
        // assign a captured local.
        waitFor(() -> (link[0] = nextStarted()) != null);
        Uri uri = link[0].getData();
        // Only scheme, host and path are compared; the query, which carries extra, is left out.
        assertEquals("wlqq://nav" + path, uri.getScheme() + "://" + uri.getHost() + uri.getPath());
        return JsonParser.parseString(uri.getQueryParameter("extra")).getAsJsonObject();
    }

}
