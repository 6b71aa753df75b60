// Stand-in for AMap's MapView: a plain FrameLayout holding an AMap that keeps what is drawn on it (no map tiles here).
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    /** The map engine's context holder. */
    public interface MapFragmentDelegate {
        void setContext(Context context);
    }

    private final AMap map = new AMap();
    private final MapFragmentDelegate delegate = c -> { };

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        return map;
    }

    protected MapFragmentDelegate getMapFragmentDelegate() {
        return delegate;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
