// Stand-in for the map plug-in service API (bean): the paths of a truck route search.
package com.solnorix.phantom.plugin.amap.service.bean;

import java.util.List;

public class MBTruckRouteResult {
    private final List<MBDriverPath> paths;

    public MBTruckRouteResult(List<MBDriverPath> paths) {
        this.paths = paths;
    }

    public List<MBDriverPath> getPaths() {
        return paths;
    }
}
