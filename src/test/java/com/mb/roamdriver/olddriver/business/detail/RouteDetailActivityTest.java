/*
 * Drives the route detail screen end to end under Robolectric. detail() opens the order list for
 * order 5001 on route HZ_XA, taps a segment row, and builds RouteDetailActivity from the intent
 * that tap started. The tests then page between segments, go back to the list, start navigation
 * through the outgoing start_nav link, and read what the test server recorded at its data-warning
 * endpoint. State is shared through the base class, through system properties such as
 * amap.location.fix (which steers the location result) and through `list`, which detail() keeps so
 * a test can watch the list after the detail screen finishes.
 */
package com.mb.roamdriver.olddriver.business.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvonix.lib.tracker.service.MBTracker;
import com.lorvonix.lib.tts.TtsHelper;
import com.mb.roamdriver.olddriver.R;
import com.mb.roamdriver.olddriver.business.newlist.OldDriverListActivity;
import com.mb.roamdriver.olddriver.OldDriverTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RouteDetailActivityTest extends OldDriverTestBase {
    /**
     * Holds the list opened by the last detail() call; the first test reads its first item before
     * and after going back, to see whether the list reloaded.
     */
    private ListView list;

    /** Opens the detail screen as a tap on segment index of the list does. */
    private ActivityController<RouteDetailActivity> detail(int index) {
        OldDriverListActivity a = open(HZ_XA, 5001).get();
        list = loaded(a);
        // The row view is touched at a point inside it rather than clicked, and the detail intent
        // that this starts is then taken from nextStarted().
        touch(list.getAdapter().getView(index, null, list), 5, 5);
        ActivityController<RouteDetailActivity> c = Robolectric.buildActivity(RouteDetailActivity.class, nextStarted()).setup();
        // setup() returns before the detail content is filled, so the wait for layout_route_detail
        // to become visible keeps the assertions from reading an empty screen.
        waitFor(() -> c.get().findViewById(R.id.layout_route_detail).getVisibility() == View.VISIBLE);
        return c;
    }

    /**
     * Returns every data warning the server has recorded so far; callers compare sizes before and
     * after to pick out only the new ones. Any fetch or parse failure becomes an AssertionError,
     * so callers inside waitFor lambdas need no checked exceptions.
     */
    private static JsonArray warnings() {
        try {
            return JsonParser.parseString(serverGet("/columbus-app/segmentRoute/dataWarning")).getAsJsonArray();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void segmentTapOpensDetailThatPagesAndReturnsToARefreshedList() {
        // Index 1 is the second segment. One press of next reaches the last segment, whose next
        // button is hidden, and two presses of previous reach the first segment, whose previous
        // button is hidden, so this route has three segments.
        RouteDetailActivity d = detail(1).get();
        View v = d.getWindow().getDecorView();
        assertEquals("合肥市→郑州市", text(v, R.id.tv_route_city));
        assertEquals("合肥市蜀山区长江西路→郑州市中原区建设西路",
                text(v, R.id.tv_cargo_load_address) + "→" + text(v, R.id.tv_cargo_discharge_address));
        assertEquals("导航方式: 躲避拥堵", text(v, R.id.tv_nav_method));
        assertEquals("468公里/7小时15分钟", text(v, R.id.tv_nav_distance_time));
        assertEquals("过淮河后走国道，限高4.5米", text(v, R.id.tv_route_text).trim());
        v.findViewById(R.id.layout_nav_next).performClick();
        assertEquals("郑州市→西安市", text(v, R.id.tv_route_city));
        assertEquals(View.GONE, v.findViewById(R.id.layout_nav_next).getVisibility());
        v.findViewById(R.id.layout_nav_pre).performClick();
        v.findViewById(R.id.layout_nav_pre).performClick();
        assertEquals("杭州市→合肥市", text(v, R.id.tv_route_city));
        assertEquals(View.GONE, v.findViewById(R.id.layout_nav_pre).getVisibility());

        // The adapter's first item is a different object only after the list has been reloaded, so
        // the reference comparison shows that going back refreshed the list.
        Object before = list.getAdapter().getItem(0);
        v.findViewById(R.id.img_back).performClick();
        assertTrue(d.isFinishing());
        waitFor(() -> list.getAdapter().getItem(0) != before);
    }

    @Test
    public void onlyAMiddleSegmentSendsTheDataWarningThatTheServerRecords() {
        // Counts the warnings and MBRDGaoDePlan tracking events already present, so that only
        // those produced by this test are counted.
        int before = warnings().size();
        long plans = MBTracker.getTracked().stream().filter(e -> e.name.equals("MBRDRouteDetail.MBRDGaoDePlan")).count();
        RouteDetailActivity d = detail(0).get();
        // Waits for the first segment's route plan to be tracked before paging, so that paging
        // starts from a planned segment.
        waitFor(() -> MBTracker.getTracked().stream().filter(e -> e.name.equals("MBRDRouteDetail.MBRDGaoDePlan")).count() > plans);
        d.findViewById(R.id.layout_nav_next).performClick();
        JsonObject[] w = new JsonObject[1];
        waitFor(() -> {
            JsonArray all = warnings();
            // Every warning added since the start must belong to the middle segment: an entry for
            // any other segment fails the assertion inside the wait, and w[0] ends up holding the
            // last one.
            for (int i = before; i < all.size(); i++) {
                JsonObject o = all.get(i).getAsJsonObject();
                assertEquals("合肥市→郑州市", o.get("segmentRouteStartName").getAsString() + "→" + o.get("segmentRouteEndName").getAsString());
                w[0] = o;
            }
            return w[0] != null;
        });
        // The theoretical 468 comes from the segment data and is checked to within 1. The actual
        // distance only has to exceed 400, and at least two positions must be sent.
        assertEquals(1001, w[0].get("routeId").getAsLong());
        assertEquals(468.0, w[0].get("theoreticalDistance").getAsDouble(), 1);
        assertTrue(w[0].get("actualDistance").getAsDouble() > 400);
        assertTrue(w[0].getAsJsonArray("positionInfos").size() >= 2);
    }

    @Test
    public void startNavigationStartsTheLinkAndOffersTheNextSegmentOnReturn() {
        // Places the driver at 113.63,34.74, next to segment 1's end point at 113.62, so that
        // returning from navigation counts as arrival there.
        System.setProperty("amap.location.fix", "113.63,34.74,郑州市");
        ActivityController<RouteDetailActivity> c = detail(1);
        c.get().findViewById(R.id.btn_start_nav).performClick();
        assertEquals(113.62, nextLinkExtra("/start_nav").getAsJsonObject("destination").get("lon").getAsDouble(), 1e-6);

        // A pause followed by a resume is how the screen sees the driver come back from
        // navigation; it then shows the arrival dialog and speaks the prompt.
        c.pause().resume();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(TtsHelper.getSpoken().contains("您已到达郑州市，如需继续，请点击继续下一段导航"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(c.get().getWindow().getDecorView(), R.id.tv_route_city).equals("郑州市→西安市"));
    }

    @Test
    public void routeLinkKeepsADestinationNameWithSpaceAmpersandHashAndEquals() {
        String name = "中原区 建设西路1号&2号#3=";
        // Calls NavigatorManager directly with a destination name that contains a space, '&', '#'
        // and '='. The location callback hands back a location at once, so the link is started
        // without waiting on a real location.
        NavigatorManager.INSTANCE.startNormalNavigator(host, 34.75, 113.62, name, false, new LocationPermission(),
                NavigatorRouteCommandParse.INSTANCE, (ctx, cb) -> cb.invoke(new AMapLocation("gps")));
        Intent[] link = new Intent[1];
        waitFor(() -> (link[0] = nextStarted()) != null);
        Uri uri = link[0].getData();
        // Reading eName back through Uri.getQueryParameter gives the whole name, which shows it
        // was encoded and did not split the query.
        assertEquals(name, uri.getQueryParameter("eName"));
        assertEquals("34.75", uri.getQueryParameter("eLat"));
    }

    @Test
    public void startNavigationStopsWithAToastWhenLocationIsDeniedOrFails() {
        RouteDetailActivity d = detail(1).get();
        // With both location permissions denied, pressing start shows a dialog, and confirming it
        // ends with the denied tip as a toast.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        d.findViewById(R.id.btn_start_nav).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> d.getString(R.string.olddriver_location_denied_tip).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // With permissions granted but the location property cleared, the location lookup fails
        // and a failure toast is shown.
        System.clearProperty("amap.location.fix");
        d.findViewById(R.id.btn_start_nav).performClick();
        waitFor(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));
        // Neither path starts a navigation link.
        assertNull(nextStarted());
    }
}
