/*
 * Builds the bridge list. Each createAll call constructs eight new bridge objects and returns them
 * in a mutable ArrayList, in the order of the add calls below.
 */
package com.mb.auto;

import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.CloseThreshPageBridge;
import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.ExecuteActionBridge;
import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.ExecuteThreshServiceBridge;
import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.NetImageInfoBridge;
import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.PageToOldDriverBridge;
import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.PopmaketlayerBridge;
import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.Save2albumBridge;
import com.solnorix.phantom.plugin.ymm.flutter.business.bridges.ThreshScreenCaptureBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 桥注册表
 *
 */
public final class BridgeRegistry {

@SuppressWarnings("unchecked")
public static <T> List createAll() {
  // Raw list, so the compiler accepts any object added here. A wrong type only shows up where the
  // elements are used.
  List result = new ArrayList<>();
  // The position of each entry follows these add calls. Keep the order in mind when inserting,
  // because it is the order callers get.
  result.add(new ExecuteThreshServiceBridge());
  result.add(new PageToOldDriverBridge());
  result.add(new PopmaketlayerBridge());
  result.add(new CloseThreshPageBridge());
  result.add(new NetImageInfoBridge());
  result.add(new ExecuteActionBridge());
  result.add(new ThreshScreenCaptureBridge());
  result.add(new Save2albumBridge());
  return result;
}
}
