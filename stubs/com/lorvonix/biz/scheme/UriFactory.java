// Stand-in for the host's uri factory: a web page's uri is the page's own URL (no host web container here).
package com.lorvonix.biz.scheme;

import android.net.Uri;

public class UriFactory {
    public static Uri web(String url, String title) {
        return Uri.parse(url);
    }
}
