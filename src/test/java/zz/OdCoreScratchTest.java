package zz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.content.Intent;
import android.widget.TextView;

import com.amap.api.maps.model.Polyline;
import com.mb.roamdriver.olddriver.OldDriverManager;
import com.mb.roamdriver.olddriver.OldDriverTestBase;
import com.mb.roamdriver.olddriver.business.newlist.OldDriverListActivity;
import com.mb.roamdriver.olddriver.core.common.CommonTitleBar;
import com.mb.roamdriver.olddriver.core.navigation.MultiRouteMapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class OdCoreScratchTest extends OldDriverTestBase {
    @Test
    public void listScreen() {
        ReflectionHelpers.setStaticField(ActivityThread.class, "sCurrentActivityThread", RuntimeEnvironment.getActivityThread());
        OldDriverManager.INSTANCE.jumpToOldDriver(host, 5001L, info(120.16, 30.27, 108.94, 34.34));
        Intent i = shadowOf(host).getNextStartedActivity();
        OldDriverListActivity a = Robolectric.buildActivity(OldDriverListActivity.class, i).setup().get();
        MultiRouteMapView map = a.findViewById(com.mb.roamdriver.olddriver.R.id.mapView);
        waitFor(() -> map.getMap().getPolylines().size() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        for (int k = 0; k < 20; k++) { shadowOf(android.os.Looper.getMainLooper()).idle(); try { Thread.sleep(20);} catch (Exception e) {} }
        CommonTitleBar bar = a.getTitleBar();
        System.out.println("TITLE=" + ((TextView) bar.findViewById(com.mb.roamdriver.olddriver.R.id.tv_title)).getText());
        int vis = 0; for (Polyline p : map.getMap().getPolylines()) if (p.isVisible() && p.getTransparency() == 1f) vis++;
        System.out.println("POLYLINES=" + map.getMap().getPolylines().size() + " opaqueVisible=" + vis + " markers=" + map.getMap().getMapScreenMarkers().size());
        System.out.println("TRACKED=" + com.lorvonix.lib.tracker.service.MBTracker.getTracked().size());
        a.findViewById(com.mb.roamdriver.olddriver.R.id.oldDriverListView);
        android.widget.ListView lv = a.findViewById(com.mb.roamdriver.olddriver.R.id.oldDriverListView);
        System.out.println("ITEMS=" + lv.getAdapter().getCount());
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        com.mb.roamdriver.olddriver.business.detail.RouteDetailActivity.Companion.jumpToSelf(a, 1, 5001L, 0L, 0L, 1001L, new com.mb.roamdriver.olddriver.business.newlist.bean.LocationInfo(120.16, 30.27, 108.94, 34.34), () -> kotlin.Unit.INSTANCE);
        Intent d = shadowOf(a).getNextStartedActivity(); if (d == null) d = nextStarted();
        System.out.println("DETAIL=" + d);
        com.mb.roamdriver.olddriver.business.detail.RouteDetailActivity da = Robolectric.buildActivity(com.mb.roamdriver.olddriver.business.detail.RouteDetailActivity.class, d).setup().get();
        com.mb.roamdriver.olddriver.core.navigation.CustomRouteMapView cm = da.findViewById(com.mb.roamdriver.olddriver.R.id.map_view);
        waitFor(() -> cm.getMap().getPolylines().size() > 1);
        for (int k = 0; k < 20; k++) { shadowOf(android.os.Looper.getMainLooper()).idle(); try { Thread.sleep(20);} catch (Exception e) {} }
        for (Polyline p : cm.getMap().getPolylines()) System.out.println(" line " + Integer.toHexString(p.getColor()) + " " + p.getPoints());
        for (com.lorvonix.lib.tracker.service.MBTracker.Event e : com.lorvonix.lib.tracker.service.MBTracker.getTracked()) System.out.println(" ev " + e.module + " " + e.type + " " + e.name + " " + e.params);
    }
}
