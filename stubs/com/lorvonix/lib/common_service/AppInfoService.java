// Stand-in for the host's app-info service (the host registers it in ApiManager): which app the plug-in runs in.
package com.lorvonix.lib.common_service;

public interface AppInfoService {
    /** 6: the shipper app. */
    int getAppClientType();
}
