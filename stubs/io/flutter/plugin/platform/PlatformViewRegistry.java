// Stand-in for Flutter's PlatformViewRegistry: platform view factories by type id.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
