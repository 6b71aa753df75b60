// Stand-in for a module's router: hands a request to the sub-router named by the uri's first path segment.
package com.manbang.biz.router.habit;

import com.lorvonix.lib.xavier.RouterRequest;
import com.lorvonix.lib.xavier.RouterResponse;
import com.lorvonix.lib.xavier.SubRouter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RouterManager {
    private final Map<String, SubRouter> subRouters = new ConcurrentHashMap<>();

    public void addSubRouter(String path, SubRouter router) {
        subRouters.put(path, router);
    }

    public void route(RouterRequest request, RouterResponse response) {
        List<String> segments = request.uri.getPathSegments();
        SubRouter router = segments.isEmpty() ? null : subRouters.get(segments.get(0));
        if (router != null) {
            router.route(request, response);
        }
    }
}
