// Stand-in for the map plug-in service API (bean): the paths of a car route search.
package com.solnorix.phantom.plugin.amap.service.bean;

import java.util.List;

public class MBDriveRouteResult {
    private final List<MBDriverPath> paths;

    public MBDriveRouteResult(List<MBDriverPath> paths) {
        this.paths = paths;
    }

    public List<MBDriverPath> getPaths() {
        return paths;
    }
}
