// Stand-in for the map plug-in service API (bean): names the business, module and page that asks for a map.
package com.solnorix.phantom.plugin.amap.service.bean;

public class MBBizModel {
    public String bizName;
    public String moduleName;
    public String pageName;

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
