// Stand-in for the DaVinci SDK's load callback.
package io.manbang.davinci.service.load;

public interface DavinciLoadCallback {
    void onLoadResult(ILoadResult result);
}
