// Stand-in for the host's url router: a module's sub-router answers (following redirects), else the app's activity for the uri, or null.
package com.lorvonix.lib.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorvonix.lib.xavier.RouterRequest;
import com.lorvonix.lib.xavier.RouterResponse;
import com.mb.framework.MBModule;

import java.util.ArrayList;
import java.util.List;

public class Router {
    public static Intent route(Context context, Uri uri) {
        List<Uri> origins = new ArrayList<>();
        while (true) {
            RouterRequest request = new RouterRequest(context, uri);
            request.originUriList = new ArrayList<>(origins);
            RouterResponse response = new RouterResponse();
            if (uri.getHost() != null && MBModule.has(uri.getHost())) {
                MBModule.of(uri.getHost()).router().route(request, response);
            }
            if (response.intent != null) {
                return response.intent;
            }
            if (response.getRedirect() == null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
                return context.getPackageManager().resolveActivity(intent, 0) == null ? null : intent;
            }
            origins.add(uri);
            uri = response.getRedirect();
        }
    }
}
