/*
 * Creates the temperature line chart view for "trade/temperature_line_chart" from the plugin
 * context and the args map. The host context, view id and owner are not used.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.creator;

import android.content.Context;

import com.solnorix.phantom.plugin.ymm.flutter.MBThreshApplication;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.temperature.TemperatureChartView;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

import java.util.Map;

public class TemperatureChartViewCreator implements PlatformViewManager.Creator {

  @Override
  public PlatformViewManager.ThreshPlatformView create(Context context, int viewId, Object args, PlatformViewManager.PlatformViewOwner owner) {
    // args must be a Map or null, or the cast throws.
    return new TemperatureChartView(MBThreshApplication.getPluginContext(), (Map<?, ?>) args);
  }

  @Override
  public String name() {
    return "trade/temperature_line_chart";
  }
}
