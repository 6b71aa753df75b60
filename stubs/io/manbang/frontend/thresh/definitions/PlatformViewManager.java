// Stand-in for the Thresh engine's platform-view contract: creators by type name, the view, and its owner (the page).
package io.manbang.frontend.thresh.definitions;

import android.content.Context;
import android.view.View;

import java.util.Map;

public interface PlatformViewManager {
    interface Creator {
        ThreshPlatformView create(Context context, int viewId, Object args, PlatformViewOwner owner);

        String name();
    }

    interface ThreshPlatformView {
        View getView();

        void dispose();

        default void onCreate(PlatformViewOwner owner) {
        }

        default void onResume(PlatformViewOwner owner) {
        }

        default void onPause(PlatformViewOwner owner) {
        }

        default void onStop(PlatformViewOwner owner) {
        }

        default void onDestroy(PlatformViewOwner owner) {
        }

        /** A command from the page: methodName, methodParams (and viewParams). */
        default void onRefresh(PlatformViewOwner owner, Map<?, ?> params) {
        }
    }

    interface PlatformViewOwner {
        /** An event from the view to the page. */
        void execEventMessage(String eventName, Object args);
    }
}
