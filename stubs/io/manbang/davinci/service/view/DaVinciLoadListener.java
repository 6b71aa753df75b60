// Stand-in for the DaVinci SDK's view listener: load success or error, and data updates of the view.
package io.manbang.davinci.service.view;

import android.view.View;

import com.google.gson.JsonObject;

public interface DaVinciLoadListener {
    void onLoadSuccess(View view);

    void onLoadError();

    void onUpdate(JsonObject data, int updateIndex);
}
