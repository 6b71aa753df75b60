/*
 * Supplies three new event sender objects per createAll call, in a fresh list whose order matches
 * the add calls below.
 */
package com.mb.auto;

import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.senders.DavinClickEventSender;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.senders.DavinLoadResultEventSender;
import com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.senders.SizeChangeEventSender;

import java.util.ArrayList;
import java.util.List;

/**
 * 达芬奇事件发送器注册表
 */
public final class DavinEventSenderRegistry {

@SuppressWarnings("unchecked")
public static <T> List createAll() {
  // Because each call builds a new list, callers may add or remove entries without affecting later
  // calls.
  List result = new ArrayList<>();
  result.add(new SizeChangeEventSender());
  result.add(new DavinLoadResultEventSender());
  result.add(new DavinClickEventSender());
  return result;
}
}
