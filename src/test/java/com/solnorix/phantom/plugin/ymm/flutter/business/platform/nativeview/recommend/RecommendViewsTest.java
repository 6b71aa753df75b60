/*
 * Checks three views: cargo_match/recommend_goods_view, trade/recommend_goods_view and
 * cargo_match/flutter_list_view. setUp registers the cargo list services and a
 * PlainDavinciService. The cargo-match tests show a two-step flow keyed by the params id. A first
 * view reports recommendViewLoadFinish with a height and that id, and a second view created with
 * the same args shows the list made for the first. A crash flag in shared preferences and an early
 * onDestroy each change that flow.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvonix.biz.cargo.CargoListServices;
import com.lorvonix.lib.componentcore.ApiManager;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.PlatformViewTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;

import io.manbang.davinci.service.DavinciService;
import io.manbang.davinci.service.PlainDavinciService;

public class RecommendViewsTest extends PlatformViewTestBase {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PlainDavinciService davinci = new PlainDavinciService();

    @Before
    public void setUp() {
        CargoListServices.register();
        ApiManager.registerImpl(DavinciService.class, davinci);
    }

    /**
     * The tests read the tag of the container's first child to tell which content was put in.
     */
    private static Object content(ViewGroup container) {
        return container.getChildAt(0).getTag();
    }

    @Test
    public void cargoMatchListReportsItsHeightThenShowsInTheViewWithTheSameId() {
        Map<String, Object> args = Map.of("params", Map.of("cargoId", "c1", "pageName", "detail", "id", "r1"));
        create(activity, "cargo_match/recommend_goods_view", args);
        // idleFor advances the looper clock by 200 ms, so work posted with a delay inside that
        // window also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Map.of("height", 48, "id", "r1"), last("recommendViewLoadFinish"));

        ViewGroup shown = (ViewGroup) create(activity, "cargo_match/recommend_goods_view", args).getView();
        assertEquals("detail", content(shown));
        assertEquals("c1", ((TextView) ((ViewGroup) shown.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void aCrashLeftFromAnEarlierRunIsReportedOnceThenListsLoadAgain() {
        // Setting Bomb to true in cargo_nativeview_crash_sp marks a crash. The first view then
        // reports no load finish, and the next view, with id r3, loads as usual.
        activity.getSharedPreferences("cargo_nativeview_crash_sp", Context.MODE_PRIVATE).edit().putBoolean("Bomb", true).commit();
        create(activity, "cargo_match/recommend_goods_view", Map.of("params", Map.of("cargoId", "c1", "pageName", "detail", "id", "r2")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(last("recommendViewLoadFinish"));

        create(activity, "cargo_match/recommend_goods_view", Map.of("params", Map.of("cargoId", "c1", "pageName", "detail", "id", "r3")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Map.of("height", 48, "id", "r3"), last("recommendViewLoadFinish"));
    }

    @Test
    public void aCargoMatchViewDestroyedBeforeItsListReportsLeavesNoListCached() {
        Map<String, Object> args = Map.of("params", Map.of("cargoId", "c1", "pageName", "detail", "id", "r4"));
        // Destroying the view before the looper runs means no list is kept for id r4, so the next
        // view with the same args comes up with no children.
        create(activity, "cargo_match/recommend_goods_view", args).onDestroy(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        ViewGroup next = (ViewGroup) create(activity, "cargo_match/recommend_goods_view", args).getView();
        assertEquals(0, next.getChildCount());
    }

    @Test
    public void tradeRecommendShowsTheDavinciView() {
        davinci.register("cargo_match", "view_cargo_recommend_horizontal", (context, params) -> new TextView(context));
        ViewGroup view = (ViewGroup) create(activity, "trade/recommend_goods_view", Map.of("params", Map.of("cargoId", "c1"))).getView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, view.getChildCount());
        // The trade view asks the davinci service for cargo_match/view_cargo_recommend_horizontal
        // and passes the params as JSON.
        assertEquals("{\"cargoId\":\"c1\"}", davinci.requests.get(0)[2]);
    }

    @Test
    public void followCargoShowsTheCargoPluginsList() {
        ViewGroup view = (ViewGroup) create(activity, "cargo_match/flutter_list_view", Map.of()).getView();
        assertEquals("BizCaredCargoListComponent", content(view));
    }
}
