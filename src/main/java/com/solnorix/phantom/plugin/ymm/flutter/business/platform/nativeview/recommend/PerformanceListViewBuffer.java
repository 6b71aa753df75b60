/*
 * Keeps built list views in a static map shared across instances, keyed by the info's id, so a
 * later view with the same id can reuse one.
 */
package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.recommend;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

class PerformanceListViewBuffer {

    private static Map<String, View> cacheViews = new HashMap<>();

    PerformanceListViewBuffer(CargoMatchRecommendInfo info) {
       this.info = info;
    }

    private CargoMatchRecommendInfo info;

    public boolean hasCache() {
        View cache = cacheViews.get(info.getId());
        return cache != null;
    }

    public View getCache(){
        View view = cacheViews.get(info.getId());
        // A view that still has a parent cannot be added to another ViewGroup, so the old parent
        // is emptied first, removing its other children too.
        if(view!= null && view.getParent() instanceof  ViewGroup){
            ((ViewGroup)view.getParent()).removeAllViews();
        }
        return view;
    }

    public void cache(View view){
        cacheViews.put(info.getId(), view);
    }

    public void removeCache(){
        cacheViews.remove(info.getId());
    }

}
