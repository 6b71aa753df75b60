/*
 * Asks a cross-plugin service to build the list view, then hands that view and a reported height
 * to the callback once. get stores the returned view and registers this object as the layout
 * listener. onSizeChanged waits 100 ms and fires only while the view is still held.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.recommend;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.communication.MethodNotFoundException;
import com.lorvonix.biz.cargo.api.ext.ISubscribeRNViewExtension;
import com.lorvonix.lib.log.statistics.Ymmlog;

import java.util.HashMap;
import java.util.Map;

class PerformanceListViewGetter implements ISubscribeRNViewExtension.OnRNViewLayoutListener {

    private final CargoMatchRecommendInfo info;
    private View view;
    private final Handler handler;
    private final OnPerformanceListViewCallBack callBack;

    PerformanceListViewGetter(CargoMatchRecommendInfo info, OnPerformanceListViewCallBack callBack) {
        this.info = info;
        this.callBack = callBack;
        // Bound to the constructing thread's looper, so the delayed callback runs on that thread.
        handler = new Handler();
    }


    public void get(Activity activity){
        final IService service = CommunicationServiceManager.getService("com.solnorix.phantom.plugin.ymm.cargo/CommonListViewService");
        // Without the service, no view is built and the callback never runs.
        if(service == null){
            return;
        }
        final Map map = new HashMap();
        map.put("RNContainer", "true");
        try {
            view = (View) service.call("createListViewWithPageName", new Object[]{activity,info.getPageName(), "", "performanceList", info.getCargoIds(), map, this});
        } catch (MethodNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSizeChanged(int[] sizes) {
        Ymmlog.i("PerformanceListViewGetter", "onSizeChanged--");
        // Reports with fewer than three entries are ignored, and the third entry is passed on as
        // the height.
        if(sizes.length < 3){
            return;
        }
        Ymmlog.i("PerformanceListViewGetter", "heigt--" + sizes[2]);
        // Cancels a still-pending earlier callback, so a burst of reports within 100 ms delivers
        // only the last height.
        handler.removeMessages(0);
        handler.postDelayed(() -> {
            if(view != null){
                callBack.callBack(view, sizes[2]);
                // Clearing the reference turns later reports into no-ops, so the callback runs at
                // most once per get.
                view = null;
            }
        }, 100L);
    }

    public void onLayout() {

    }

    @Override
    public void onCommandToRn(String type, Object data) {

    }

    public interface OnPerformanceListViewCallBack{
        void callBack(View view, final int height);
    }

}
