/*
 * Returns a new list holding one fresh Flutter argument creator object each time createAll runs.
 */
package com.mb.auto;

import com.solnorix.phantom.plugin.ymm.flutter.business.flutterargs.FlutterArgsAotSharedLibraryNameCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * flutter参数注册表
 */
public final class FlutterArgsCreatorRegistry {

@SuppressWarnings("unchecked")
public static <T> List createAll() {
  List result = new ArrayList<>();
  result.add(new FlutterArgsAotSharedLibraryNameCreator());
  return result;
}
}
