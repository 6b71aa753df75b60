// Stand-in for the DaVinci SDK's load result: success and the rendered view.
package io.manbang.davinci.service.load;

import android.view.View;

public interface ILoadResult {
    boolean isSuccess();

    View getView();
}
