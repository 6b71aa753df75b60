// Stand-in for the host router's request: the context, the uri, and the uris it was redirected from.
package com.lorvonix.lib.xavier;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class RouterRequest {
    public Context context;
    public Uri uri;
    public List<Uri> originUriList = new ArrayList<>();

    public RouterRequest(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }
}
