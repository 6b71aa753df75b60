// Stand-in for the host's scheme launcher: resolves a url through the host router and starts it (a url no module answers goes out as a VIEW intent).
package com.lorvonix.lib.xavier;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorvonix.lib.scheme.Router;

public class XRouter {
    private final Uri uri;

    private XRouter(Uri uri) {
        this.uri = uri;
    }

    public static XRouter resolve(Context context, String url) {
        return new XRouter(Uri.parse(url));
    }

    public void start(Context context) {
        Intent intent = Router.route(context, uri);
        context.startActivity(intent != null ? intent : new Intent(Intent.ACTION_VIEW, uri));
    }
}
