/*
 * Returns a new single-element list holding a fresh bridge ability object on every call.
 */
package com.mb.auto;

import com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls.bridgeability.MBBridgeAbility;

import java.util.ArrayList;
import java.util.List;

/**
 * 桥接能力注册表
 */
public final class BridgeAbilityRegistry {

@SuppressWarnings("unchecked")
public static <T> List createAll() {
  List result = new ArrayList<>();
  result.add(new MBBridgeAbility());
  return result;
}
}
