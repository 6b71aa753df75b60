// Stand-in for the host's theme style: the theme's custom values (null when the theme has none).
package com.lorvonix.lib.thememodule;

import org.json.JSONObject;

public class ThemeStyle {
    public JSONObject custom;
}
