// Stand-in for the ad SDK's ad views (common base): keeps its activity, page and ad codes; with no ad server,
// it shows its ad codes as text once they are set (on the main thread's next turn) unless manually hidden, and
// tells its visibility callback each time it turns visible or hidden.
package com.lorvonix.lib.advert.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvonix.lib.advert.data.AdvertParams;

import java.util.Arrays;

public class AdvertView extends FrameLayout {
    public Activity activity;
    public String page;
    public AdvertParams params;
    public final TextView content;
    private boolean manualVisible = true;
    private boolean shown;
    private AdvertVisibilityCallback callback;

    public AdvertView(Context context) {
        super(context);
        content = new TextView(context);
        addView(content);
        setVisibility(GONE);
    }

    public void bindLifecycle(Activity activity) {
        this.activity = activity;
    }

    public void bindPage(String page) {
        this.page = page;
    }

    public void setAdParams(AdvertParams params) {
        this.params = params;
        content.setText(Arrays.toString(params.ids));
        new Handler(Looper.getMainLooper()).post(this::update);
    }

    public void setManualVisible(boolean visible) {
        manualVisible = visible;
        update();
    }

    public void setAdvertVisibilityCallback(AdvertVisibilityCallback callback) {
        this.callback = callback;
    }

    private void update() {
        boolean show = params != null && manualVisible;
        if (show == shown) {
            return;
        }
        shown = show;
        setVisibility(show ? VISIBLE : GONE);
        if (callback != null) {
            if (show) callback.onVisible();
            else callback.onInVisible();
        }
    }
}
