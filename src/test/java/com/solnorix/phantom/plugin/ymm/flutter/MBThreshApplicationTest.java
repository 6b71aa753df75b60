/*
 * Checks what the manifest's application left behind at startup. The log tags that start with
 * "StartUp#" are taken as the started task names, in log order, and must match eleven names
 * exactly, with nothing logged under the bare "StartUp" tag. Then it checks the exact sizes of
 * Thresh's bridge, platform-ability and native-ability factories and its decorators, the bridge
 * classes in the "thresh" and "flutter" modules, and the container service implementation. The
 * bridges helper maps a module's registered bridges to their classes.
 */
package com.solnorix.phantom.plugin.ymm.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.flutter.service.FlutterContainerService;
import com.mb.lib.bridge.service.RegisterBridgeCoreBiz;
import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.DartExceptionBridge;
import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.ExecuteActionBridge;
import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.JSExceptionBridge;
import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.PageToOldDriverBridge;
import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.PopmaketlayerBridge;
import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.Save2albumBridge;
import com.solnorix.phantom.plugin.ymm.flutter.business.services.MBThreshService;
import com.solnorix.phantom.plugin.ymm.flutter.managers.MBModuleManager;

import io.manbang.frontend.thresh.Thresh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Robolectric starts the manifest's application as the host does: all eleven startup tasks run, in order. */
@RunWith(RobolectricTestRunner.class)
public class MBThreshApplicationTest {
    @Test
    public void startsAllTasksInOrderAndRegistersThePlugin() {
        // The prefix is cut off, so a tag "StartUp#old_driver" yields "old_driver". Order is kept
        // because ShadowLog returns logs in the order written.
        List<String> started = ShadowLog.getLogs().stream().filter(l -> l.tag.startsWith("StartUp#"))
                .map(l -> l.tag.substring("StartUp#".length())).collect(Collectors.toList());
        assertEquals(Arrays.asList("thresh_core", "LongConnectionTask", "GlobalEventTask", "APMStartUpTask", "thresh_bridge",
                "old_driver", "ThreshStackTask", "ProxyStartUpTask", "ForwardAndBackSwitchTask", "thresh_router",
                "ThreshServiceTask"), started);
        // Only the bare tag is checked here; the per-task tags above don't match
        // equals("StartUp").
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.tag.equals("StartUp")));
        assertEquals(RuntimeEnvironment.getApplication(), MBThreshApplication.getPluginContext());
        // Exact counts: one native bridge, twelve platform abilities, two native abilities and two
        // decorators.
        assertEquals(1, Thresh.get().getNativeBridgeFactory().createAll().size());
        assertEquals(12, Thresh.get().getPlatformAbilityFactory().createAll().size());
        assertEquals(2, Thresh.get().getNativeAbilityFactory().createAll().size());
        assertEquals(2, Thresh.get().getDecorators().size());
        // A subset check, so the order of the bridges and any extra bridges don't fail it.
        assertTrue(bridges("thresh").containsAll(Arrays.asList(PageToOldDriverBridge.class, PopmaketlayerBridge.class,
                ExecuteActionBridge.class, Save2albumBridge.class)));
        assertTrue(bridges("flutter").containsAll(Arrays.asList(DartExceptionBridge.class, JSExceptionBridge.class)));
        assertTrue(ApiManager.getImpl(FlutterContainerService.class) instanceof MBThreshService);
    }

    /** Module registries outlive one test's application (each test starts the plug-in again, other tests add theirs). */
    private static List<Class<?>> bridges(String module) {
        // Follows module, then its RegisterBridgeCoreBiz, then its bridges, and maps each instance
        // to its class so classes can be compared.
        return MBModuleManager.getInstance().getModule(module).getCoreBiz(RegisterBridgeCoreBiz.class).getBridges()
                .stream().map(Object::getClass).collect(Collectors.toList());
    }
}
