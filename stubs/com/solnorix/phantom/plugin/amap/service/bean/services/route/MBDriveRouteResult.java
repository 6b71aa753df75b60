// Stand-in for the map plug-in service API (route bean, newer API): the paths of a car route search.
package com.solnorix.phantom.plugin.amap.service.bean.services.route;

import java.util.List;

public class MBDriveRouteResult {
    private final List<MBDrivePath> paths;

    public MBDriveRouteResult(List<MBDrivePath> paths) {
        this.paths = paths;
    }

    public List<MBDrivePath> getPaths() {
        return paths;
    }
}
