// Stand-in for Flutter's PlatformViewsAccessibilityDelegate: the platform views seen by accessibility.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformViewsAccessibilityDelegate {
    View getPlatformViewById(Integer id);

    boolean usesVirtualDisplay(Integer id);
}
