// Stand-in for the DaVinci renderer: the host registers how each service/view renders (in place of the view
// bundles); a load answers on the main thread's next turn, failing for a view nobody registered. Keeps requests.
package io.manbang.davinci.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.manbang.davinci.service.load.DavinciLoadCallback;
import io.manbang.davinci.service.load.ILoadResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlainDavinciService implements DavinciService {
    public interface Renderer {
        View render(Context context, String params);
    }

    private final Map<String, Renderer> renderers = new HashMap<>();
    /** Each load asked for: {serviceName, viewName, params}. */
    public final List<String[]> requests = new ArrayList<>();

    public void register(String serviceName, String viewName, Renderer renderer) {
        renderers.put(serviceName + "/" + viewName, renderer);
    }

    @Override
    public void loadAsyncView(Context context, String serviceName, String viewName, String params, DavinciLoadCallback callback) {
        requests.add(new String[]{serviceName, viewName, params});
        Renderer renderer = renderers.get(serviceName + "/" + viewName);
        new Handler(Looper.getMainLooper()).post(() -> {
            View view = renderer == null ? null : renderer.render(context, params);
            callback.onLoadResult(new ILoadResult() {
                @Override
                public boolean isSuccess() {
                    return view != null;
                }

                @Override
                public View getView() {
                    return view;
                }
            });
        });
    }
}
