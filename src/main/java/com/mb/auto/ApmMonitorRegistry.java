/*
 * Each createAll call builds four new monitor objects and returns them in one mutable list, so
 * callers never share instances between calls.
 */
package com.mb.auto;

import com.solnorix.phantom.plugin.ymm.flutter.business.apms.MBThreshCoreLogPrintMonitor;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.NewPageTrackerMonitor;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.pageloading.PageLoadingTimeMonitor;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.WhiteScreenMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * apm监听放注册表
 */
public final class ApmMonitorRegistry {

@SuppressWarnings("unchecked")
public static <T> List createAll() {
  List result = new ArrayList<>();
  // The returned list keeps the order of these add calls, so this is the order callers see when
  // they walk the list.
  result.add(new PageLoadingTimeMonitor());
  result.add(new WhiteScreenMonitor());
  result.add(new NewPageTrackerMonitor());
  result.add(new MBThreshCoreLogPrintMonitor());
  return result;
}
}
