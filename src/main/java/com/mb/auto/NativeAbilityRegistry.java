/*
 * Builds the native ability list. Every createAll call constructs seven new ability objects and
 * returns them in a fresh ArrayList, in the order of the add calls.
 */
package com.mb.auto;

import com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls.CallNativeAbility;
import com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls.CardOnLayoutEventNativeAbility;
import com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls.CloseBackNativeAbility;
import com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls.NotifyThreshStackChange;
import com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls.RefreshNativeViewAbility;
import com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls.ReloadNativeAbility;
import com.solnorix.phantom.plugin.ymm.flutter.business.nativeability.impls.SendDataAbility;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生能力注册
 */
public final class NativeAbilityRegistry {

@SuppressWarnings("unchecked")
public static <T> List createAll() {
  // Raw list, so the compiler accepts any object added here. A wrong type only shows up where the
  // elements are used.
  List result = new ArrayList<>();
  result.add(new ReloadNativeAbility());
  result.add(new CallNativeAbility());
  result.add(new NotifyThreshStackChange());
  result.add(new CardOnLayoutEventNativeAbility());
  result.add(new CloseBackNativeAbility());
  result.add(new RefreshNativeViewAbility());
  // Appended last, at index six. A new ability added after it takes index seven.
  result.add(new SendDataAbility());
  return result;
}
}
