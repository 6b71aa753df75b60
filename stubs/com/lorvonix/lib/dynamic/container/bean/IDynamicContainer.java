// Stand-in for the dynamic-container library's IDynamicContainer: what a container page tells about itself.
package com.lorvonix.lib.dynamic.container.bean;

import com.lorvonix.lib.dynamic.container.config.DynamicContainerConst;
import com.lorvonix.lib.dynamic.container.dispatch.DynamicEvent;

import java.util.Map;

public interface IDynamicContainer {
    String getBundleName();

    DynamicContainerConst.ContainerType getContainerType();

    String getMetricModuleName();

    Map<String, String> getMetricParams(String key);

    String getPageName();

    void sendEvent(DynamicEvent event);
}
