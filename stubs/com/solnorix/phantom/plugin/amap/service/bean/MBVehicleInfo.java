// Stand-in for the map plug-in service API (bean): the vehicle a route is planned for.
package com.solnorix.phantom.plugin.amap.service.bean;

public class MBVehicleInfo {
    public String carType;
}
