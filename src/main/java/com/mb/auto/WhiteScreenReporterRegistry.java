/*
 * Builds the white-screen reporter list. Each createAll call constructs seven new reporter objects
 * and returns them in a fresh ArrayList ordered as the add calls below.
 */
package com.mb.auto;

import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.impls.reporter.DashV2Reporter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.impls.reporter.DashV3Reporter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.impls.reporter.GiveAnAlarmReporter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.impls.reporter.HubbleCrashReporter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.impls.reporter.PageInfoReporter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.impls.reporter.ScenarioReporter;
import com.solnorix.phantom.plugin.ymm.flutter.business.apms.whitescreen.impls.reporter.WhiteScreenPageLogReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 白屏上报注册表
 */
public final class WhiteScreenReporterRegistry {

@SuppressWarnings("unchecked")
public static <T> List createAll() {
  // Raw list, so the compiler accepts any object added here. A wrong type only surfaces where the
  // reporters are used.
  List result = new ArrayList<>();
  result.add(new GiveAnAlarmReporter());
  result.add(new HubbleCrashReporter());
  result.add(new PageInfoReporter());
  // DashV3Reporter is added before DashV2Reporter, at indices three and five, with
  // ScenarioReporter between them.
  result.add(new DashV3Reporter());
  result.add(new ScenarioReporter());
  result.add(new DashV2Reporter());
  result.add(new WhiteScreenPageLogReporter());
  return result;
}
}
