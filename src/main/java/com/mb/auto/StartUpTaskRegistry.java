/*
 * Builds the start-up task list. Each createAll call constructs twelve new task objects and
 * returns them in a fresh ArrayList whose order follows the add calls. Eleven tasks come from one
 * start-up package, and the debug panel task comes from a separate debug package.
 */
package com.mb.auto;

import com.solnorix.phantom.mb.debug.debugpanel.DebugPanelTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.APMStartUpTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ForwardAndBackSwitchTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.GlobalEventTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.LongConnectionTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.PluginInjectionPlatformViewTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ProxyStartUpTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ThreshBridgeTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ThreshRouterTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ThreshServiceTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ThreshStackTask;
import com.solnorix.phantom.plugin.ymm.flutter.startups.ThreshStartUpTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动任务注册表
 */
public final class StartUpTaskRegistry {

@SuppressWarnings("unchecked")
public static <T> List createAll() {
  List result = new ArrayList<>();
  // Insertion order is kept, so ThreshStartUpTask sits at index zero and ThreshServiceTask at
  // index eleven.
  result.add(new ThreshStartUpTask());
  result.add(new LongConnectionTask());
  result.add(new GlobalEventTask());
  result.add(new APMStartUpTask());
  result.add(new ThreshBridgeTask());
  result.add(new PluginInjectionPlatformViewTask());
  result.add(new ThreshStackTask());
  result.add(new ProxyStartUpTask());
  result.add(new ForwardAndBackSwitchTask());
  // DebugPanelTask is added unconditionally. Nothing here checks a debug flag, so it is in the
  // list for every build that compiles this class.
  result.add(new DebugPanelTask());
  result.add(new ThreshRouterTask());
  result.add(new ThreshServiceTask());
  return result;
}
}
