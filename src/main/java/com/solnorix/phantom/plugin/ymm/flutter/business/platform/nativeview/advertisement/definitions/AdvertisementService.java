/*
 * Common contract for the advert view wrappers: attach builds the view from a context and must run
 * first, since the other calls act on that view; updateByParam does nothing unless overridden.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.advertisement.definitions;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Map;

public interface AdvertisementService {
    void attach(Context  context);
    void bindLifecycle(Activity activity);
    void bindPage(String page);
    void setAdParams(int ... adParamsIds);
    void setManualVisible(boolean visible);
    View getView();
    void registerCallBack(AdvertisementCallBack callBack);
    default void updateByParam(Map<?,?> params){}

}
