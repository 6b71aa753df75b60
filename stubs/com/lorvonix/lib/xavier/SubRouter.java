// Stand-in for the host router's sub-router contract: answers the requests of one path of a module.
package com.lorvonix.lib.xavier;

public interface SubRouter {
    void route(RouterRequest request, RouterResponse response);
}
