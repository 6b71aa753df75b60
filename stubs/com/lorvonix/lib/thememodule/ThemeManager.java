// Stand-in for the host's theme module: no themes are installed here, so every lookup gets a style with no custom values.
package com.lorvonix.lib.thememodule;

public class ThemeManager {
    public interface Callback {
        void onThemeStyle(ThemeStyle style);
    }

    public static void getThemeConfig(String themeName, String key, Callback callback) {
        callback.onThemeStyle(new ThemeStyle());
    }
}
