/*
 * An ABConfig entry whose fixed key ignores moduleName and whose default is 0, so the redirect
 * stays off unless configured.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.abconfigs;

import com.solnorix.phantom.plugin.ymm.flutter.definitions.ABConfig;

public class MerchantFlutterToRN implements ABConfig {

    /**
     * merchant Flutter页面 转发到 RN Activity 使用
     */
    @Override
    public String abKey(String moduleName) {
        return "merchant_flutterToRN";
    }

    @Override
    public int defaultValue() {
        return 0;
    }

    @Override
    public String desc() {
        return "Merchant页面转发到RN";
    }
}
