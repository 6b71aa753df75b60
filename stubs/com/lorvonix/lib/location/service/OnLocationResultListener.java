// Stand-in for the host location service's result listener.
package com.lorvonix.lib.location.service;

public interface OnLocationResultListener {
    void onGetLocationResult(LocationInfo location);
}
