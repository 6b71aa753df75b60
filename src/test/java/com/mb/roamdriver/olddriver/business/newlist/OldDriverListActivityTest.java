/*
 * Tests the old-driver order list screen: loading an order's routes and segments from the test
 * server, switching route tabs and the map/detail sheet, counting down into navigation, showing a
 * segment's route text with images, and the ways a load can end empty or in error. Each test opens
 * OldDriverListActivity through the base class with a route and an order id, then reads rendered
 * rows through the adapter and dialogs through ShadowDialog. Tests that point route.server.url at
 * a closed port restore it in a finally block, so later tests reach the real test server again.
 */
package com.mb.roamdriver.olddriver.business.newlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvonix.lib.commonbusiness.ymmbase.bigimage.BigImageData;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;
import com.mb.roamdriver.olddriver.OldDriverTestBase;
import com.mb.roamdriver.olddriver.R;
import com.mb.roamdriver.olddriver.business.newlist.adapter.OldDriverListAdapter;
import com.mb.roamdriver.olddriver.business.newlist.component.OldDriverLineItemInfo;
import com.mb.roamdriver.olddriver.business.newlist.component.OldDriverHeadLayout;
import com.mb.roamdriver.olddriver.business.newlist.dialog.OldDriverListTipDialog;
import com.mb.roamdriver.olddriver.business.newlist.dialog.OldDriverNextNavigatorDialog;
import com.mb.roamdriver.olddriver.core.common.updateimage.preview.ImagePreviewActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class OldDriverListActivityTest extends OldDriverTestBase {
    @Test
    public void listShowsRoutesSegmentsAndTitleAndFollowsTabAndSheet() {
        // The location 115.4,33.3 puts the driver on the second segment: its row shows the
        // position tag, the first row's position is disabled and the third row's is enabled.
        System.setProperty("amap.location.fix", "115.4,33.3");
        OldDriverListActivity a = open(HZ_XA, 5001).get();
        ListView list = loaded(a);
        OldDriverHeadLayout tab = a.findViewById(R.id.llTab);
        ViewGroup tabs = (ViewGroup) tab.getChildAt(0);
        // The route has two tabs, and the second tab is selected when the list opens.
        assertEquals(2, tabs.getChildCount());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertEquals("杭州市→西安市", text(a.getWindow().getDecorView(), R.id.tv_title));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("第2段", text(second, R.id.tvPosition));
        assertEquals("合肥市(合肥市蜀山区长江西路)", text(second, R.id.tvSegmentStartName) + text(second, R.id.tvStartAddress));
        assertEquals("行驶7小时15分钟", text(second, R.id.tvDuring));
        assertEquals("高速281公里 国道187公里", text(second, R.id.tvDistanceHighWay) + " " + text(second, R.id.tvDistanceRoad));
        assertEquals(View.VISIBLE, second.findViewById(R.id.ivPositionTag).getVisibility());
        assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.tvPosition).isEnabled());
        assertTrue(list.getAdapter().getView(2, null, list).findViewById(R.id.tvPosition).isEnabled());

        // Choosing the first tab loads that route, which has two segments.
        tabs.getChildAt(0).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);

        // The first child of the sheet's second group toggles between map view and line detail.
        // Each toggle animates, so the main looper is run for one second before the state is read.
        View toggle = ((ViewGroup) tab.getChildAt(1)).getChildAt(0);
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tab.isWatchMapState());
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tab.isLineDetailState());
    }

    @Test
    public void startNavigationCountsDownToTheLinkAndOffersTheNextSegmentOnReturn() {
        System.setProperty("amap.location.fix", "113.63,34.74,郑州市");
        ActivityController<OldDriverListActivity> c = open(HZ_XA, 5001);
        loaded(c.get());
        OldDriverHeadLayout tab = c.get().findViewById(R.id.llTab);
        ((ViewGroup) tab.getChildAt(1)).getChildAt(1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OldDriverListTipDialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("3段", text(tip.getWindow().getDecorView(), R.id.tvSectionCount));
        assertEquals("郑州市", text(tip.getWindow().getDecorView(), R.id.tvTipAddress));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(tip.isShowing());
        JsonObject dest = nextLinkExtra("/start_nav").getAsJsonObject("destination");
        assertEquals(34.75, dest.get("lat").getAsDouble(), 1e-6);
        assertEquals(113.62, dest.get("lon").getAsDouble(), 1e-6);

        // Coming back at that destination offers the next segment. Confirming it requests
        // navigation and links to the next end point, at longitude 108.94.
        c.pause().resume();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OldDriverNextNavigatorDialog);
        Dialog next = ShadowDialog.getLatestDialog();
        assertEquals("您已到达郑州市，如需继续，请点击 继续下一段导航", text(next.getWindow().getDecorView(), R.id.tvTipContent));
        // Counts the dialogs shown so far, so the check below can prove that exactly one more
        // appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        next.findViewById(R.id.btNextNavigation).performClick();
        assertEquals(108.94, nextLinkExtra("/start_nav").getAsJsonObject("destination").get("lon").getAsDouble(), 1e-6);
        // Only the navigation request's loading dialog; the list's loading (a reload) stays hidden.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void startNavigationAfterAFailedListLoadReloadsItAndGoesOn() {
        // Switching tabs while the server address points at a closed port empties the list. The
        // address is restored before navigation starts, and navigation then reloads the list and
        // reaches the tip dialog instead of stopping at an empty list.
        OldDriverListActivity a = open(HZ_XA, 5001).get();
        ListView list = loaded(a);
        OldDriverHeadLayout tab = a.findViewById(R.id.llTab);
        String url = System.getProperty("route.server.url");
        System.setProperty("route.server.url", "http://127.0.0.1:1");
        try {
            ((ViewGroup) tab.getChildAt(0)).getChildAt(0).performClick();
            waitFor(() -> list.getAdapter().getCount() == 0);
        } finally {
            System.setProperty("route.server.url", url);
        }
        ((ViewGroup) tab.getChildAt(1)).getChildAt(1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OldDriverListTipDialog);
    }

    @Test
    public void routeTextDialogShowsHtmlAndOpensTheTappedImage() {
        OldDriverListActivity a = open(HZ_XA, 5001).get();
        ListView list = loaded(a);
        View first = list.getAdapter().getView(0, null, list);
        // Touching the first row's route text opens a dialog with the segment title and HTML
        // content. The first ImageSpan's source is the server's image URL, available once the text
        // has a layout.
        touch(first.findViewById(R.id.tvRouteTextDesc), 5, 5);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("杭州市→合肥市", text(d.getWindow().getDecorView(), R.id.tvTitle));
        TextView html = d.findViewById(R.id.tvHtmlContent);
        waitFor(() -> html.getLayout() != null);
        Spannable s = (Spannable) html.getText();
        ImageSpan img = s.getSpans(0, s.length(), ImageSpan.class)[0];
        String url = System.getProperty("route.server.url") + "/columbus-app/img/road.png";
        assertEquals(url, img.getSource());
        Layout l = html.getLayout();
        int off = s.getSpanStart(img);
        // The touch point is the span start's horizontal offset plus the left padding, and the top
        // of its line plus the top padding plus one pixel, which lands on the image. The tap
        // starts ImagePreviewActivity with that URL as the first entry of its data list.
        touch(html, l.getPrimaryHorizontal(off) + html.getTotalPaddingLeft(),
                l.getLineTop(l.getLineForOffset(off)) + html.getTotalPaddingTop() + 1);
        Intent preview = nextStarted();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        ArrayList<BigImageData> data = preview.getParcelableArrayListExtra("data");
        assertEquals(url, data.get(0).getRemoteUrl());
    }

    @Test
    public void segmentWithoutRouteTextShowsNoText() {
        // A default OldDriverLineItemInfo has no route text, so the row hides the text view and
        // leaves the destination text empty.
        OldDriverListAdapter adapter = new OldDriverListAdapter();
        adapter.update(List.of(new OldDriverLineItemInfo()));
        View item = adapter.getView(0, null, new ListView(host));
        assertEquals(View.GONE, item.findViewById(R.id.tvRouteTextDesc).getVisibility());
        assertEquals("", text(item, R.id.tvDestinationDes));
    }

    /**
     * A load has ended once the latest dialog is a progress dialog that is no longer showing; this
     * relies on every load showing one.
     */
    private static void loadEnded() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof YmmProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyListServerErrorAndNoServerEndTheLoad() {
        // A route given only by coordinates that has no segments loads an empty list.
        ListView list = open(info(113.26, 23.13, 112.94, 28.23), 5002).get().findViewById(R.id.oldDriverListView);
        loadEnded();
        assertEquals(0, list.getAdapter().getCount());

        // Order 9999 with no route ends with the server's refusal message as a toast.
        open(null, 9999);
        loadEnded();
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());

        String url = System.getProperty("route.server.url");
        // With the server unreachable, the load ends with the busy message.
        System.setProperty("route.server.url", "http://127.0.0.1:1");
        try {
            open(HZ_XA, 5001);
            loadEnded();
            assertEquals("服务器繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("route.server.url", url);
        }
    }
}
