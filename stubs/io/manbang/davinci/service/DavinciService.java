// Stand-in for the DaVinci dynamic-view SDK's service: loads a named view of a service with JSON params.
package io.manbang.davinci.service;

import android.content.Context;

import io.manbang.davinci.service.load.DavinciLoadCallback;

public interface DavinciService {
    void loadAsyncView(Context context, String serviceName, String viewName, String params, DavinciLoadCallback callback);
}
