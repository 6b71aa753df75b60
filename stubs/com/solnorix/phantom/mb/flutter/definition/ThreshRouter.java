// Stand-in for the Thresh container's page route: bundle, page, bundle folder and the routes it came from.
package com.solnorix.phantom.mb.flutter.definition;

import java.util.List;

public class ThreshRouter {
    private String router;
    private String bundleName;
    private String pageName;
    private String dirPath;
    private String filePathPrefix;
    private boolean transparent;
    private boolean assertPrefix;
    private List<ThreshRouter> originThreshRouterList;

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getFilePathPrefix() {
        return filePathPrefix;
    }

    public void setFilePathPrefix(String filePathPrefix) {
        this.filePathPrefix = filePathPrefix;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public boolean isAssertPrefix() {
        return assertPrefix;
    }

    public void setAssertPrefix(boolean assertPrefix) {
        this.assertPrefix = assertPrefix;
    }

    public List<ThreshRouter> getOriginThreshRouterList() {
        return originThreshRouterList;
    }

    public void setOriginThreshRouterList(List<ThreshRouter> originThreshRouterList) {
        this.originThreshRouterList = originThreshRouterList;
    }
}
