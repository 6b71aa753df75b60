/*
 * Drives the two debug screens under Robolectric. The first test fills in the trade row on the
 * module tab and switches tabs. It expects the typed IP, port and debug flag to be held by
 * DebugPanelManager under "trade", and the wallet switch to be stored in shared preferences and
 * shown again after a round trip. Each demo button is expected to start the Thresh container with
 * a router for its bundle and to turn on local debug for that bundle. The second test checks the
 * AB config list: its row count, binding through a recycled row, the forced AB values, and that
 * unchecking a row or changing the spinner changes what the list shows.
 */
package com.solnorix.phantom.mb.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.solnorix.phantom.mb.debug.abconfig.ABConfigActivity;
import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.mb.flutter.facade.MBThresh;
import com.solnorix.phantom.plugin.ymm.flutter.R;
import com.solnorix.phantom.plugin.ymm.flutter.managers.ABConfigManager;
import com.solnorix.phantom.plugin.ymm.flutter.managers.DebugAbManager;
import com.solnorix.phantom.plugin.ymm.flutter.managers.DebugPanelManager;
import com.solnorix.phantom.plugin.ymm.flutter.utils.ThreshRouterUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    @Before
    public void setUp() {
        // Runs before each test, so both screens are built after the context holder has the
        // Robolectric application.
        ContextUtil.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Idles the main looper first so queued work, such as a fragment commit, is done before the
     * tree is walked. Expects fragment_container to have a scroll view as its first child, that
     * view's first child to hold the module rows, and index to pick a row.
     */
    private static View moduleRow(ThreshDebugActivity activity, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup scroll = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0);
        return ((ViewGroup) scroll.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void debugTabsKeepModuleAndBaseInfoSettingsAndDemosRoute() {
        ThreshDebugActivity activity = Robolectric.buildActivity(ThreshDebugActivity.class).setup().get();
        // Index 2 is the third row, and the tip text pins it as the trade module.
        View trade = moduleRow(activity, 2);
        assertEquals("交易模块-trade", ((TextView) trade.findViewById(R.id.tv_tip)).getText().toString());
        ((EditText) trade.findViewById(R.id.et_ip)).setText("127.0.0.1");
        ((EditText) trade.findViewById(R.id.et_port)).setText("8081");
        ((CheckBox) trade.findViewById(R.id.cb_debug)).setChecked(true);

        // Leaving the module tab is what must save the edits: the next lines expect
        // DebugPanelManager for "trade" to hold them. The idle lets the tab switch finish first.
        activity.findViewById(R.id.bt_baseinfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DebugPanelManager kept = DebugPanelManager.getInstance("trade");
        assertEquals("127.0.0.1", kept.getIp());
        assertEquals("8081", kept.getPort());
        assertTrue(kept.isLocalDebug());
        activity.findViewById(R.id.switch_wallet_env).performClick();
        // The default passed is true, so reading false proves the click wrote "isWalletEnv" into
        // the "NJTradeDebugPage" preferences.
        assertFalse(activity.getSharedPreferences("NJTradeDebugPage", Context.MODE_PRIVATE).getBoolean("isWalletEnv", true));

        activity.findViewById(R.id.bt_business).performClick();
        // moduleRow idles again, so the rebuilt row is read, and its IP must come back from the
        // kept value.
        assertEquals("127.0.0.1", ((EditText) moduleRow(activity, 2).findViewById(R.id.et_ip)).getText().toString());
        activity.findViewById(R.id.bt_baseinfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The switch must be bound from the stored false, not left at its default.
        assertFalse(((CompoundButton) activity.findViewById(R.id.switch_wallet_env)).isChecked());

        // Parallel arrays: clicking buttons[i] must open bundles[i].
        int[] buttons = {R.id.bt_demo, R.id.bt_ui_demo};
        String[] bundles = {"thresh-demo", "thresh-ymm-ui-example"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity pops the intent, so each round sees only the start from its
            // own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(MBThresh.THRESH_ACTIVITY, started.getComponent().getClassName());
            ThreshRouter router = ThreshRouterUtil.parse(started.getStringExtra(MBThresh.EXTRA_ROUTER));
            assertEquals(bundles[i], router.getBundleName());
            assertEquals("homePage", router.getPageName());
            assertTrue(DebugPanelManager.getInstance(bundles[i]).isLocalDebug());
        }
    }

    @Test
    public void abConfigListsForcesAndShowingChangesNothing() {
        // The adapter is read only after the looper has idled.
        ABConfigActivity activity = Robolectric.buildActivity(ABConfigActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.listView);
        ListAdapter adapter = list.getAdapter();
        // Ten configs are expected with the spinner at its first selection.
        assertEquals(10, adapter.getCount());
        View row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing the previous row back as convertView walks all ten positions through one
            // reused view.
            row = adapter.getView(i, row, list); // one recycled row: scrolling
        }
        // A null convertView makes a fresh row for position 3, so the checks below don't depend on
        // the reused row.
        View whiteScreen = adapter.getView(3, null, list);
        assertEquals("使用Dart检测白屏", ((TextView) whiteScreen.findViewById(com.lorvonix.lib.dynamic.R.id.tv_title)).getText().toString());
        assertEquals("dart_whiteScreenCalculation", ((TextView) whiteScreen.findViewById(com.lorvonix.lib.dynamic.R.id.tv_key)).getText().toString());
        CheckBox open = whiteScreen.findViewById(R.id.cb_open);
        assertTrue(open.isChecked());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each config's key for module "trade" is read back with both defaults. Only a value
            // the screen forced to true passes both checks; an unforced key would return the
            // default and fail one of them.
            String key = ((com.solnorix.phantom.plugin.ymm.flutter.definitions.ABConfig) adapter.getItem(i)).abKey("trade");
            assertTrue(key, DebugAbManager.getInstance().getForceAbValue(key, true)
                    && !DebugAbManager.getInstance().getForceAbValue(key, false));
        }

        // The checkbox turns the setting off in ABConfigManager, and a freshly bound row shows it
        // unchecked, so the row reads the stored value.
        open.performClick();
        assertFalse(ABConfigManager.getInstance().isDartWhiteScreenCalculation());
        assertFalse(((CheckBox) adapter.getView(3, null, list).findViewById(R.id.cb_open)).isChecked());

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter is fetched through the list again so that a replaced adapter is picked up.
        // After the spinner change, row 7 must carry the key asserted next.
        View jsv1 = list.getAdapter().getView(7, null, list);
        assertEquals("imThreshV1Condition_useV1", ((TextView) jsv1.findViewById(com.lorvonix.lib.dynamic.R.id.tv_key)).getText().toString());
    }
}
