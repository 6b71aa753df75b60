// Stand-in for the map plug-in service API: a marker on the map.
package com.solnorix.phantom.plugin.amap.service.interfaces;

import com.solnorix.phantom.plugin.amap.service.bean.MBLatLng;

public interface IMapMarker {
    Object getObject();

    void setObject(Object object);

    MBLatLng getPosition();

    void remove();

    void setRotateAngle(float angle);

    /** Shows the view the map's InfoWindowAdapter gives for this marker. */
    void showInfoWindow();
}
