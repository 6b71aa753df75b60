// Stand-in for the host's Flutter container service contract (the plug-in registers its implementation).
package com.lorvonix.lib.flutter.service;

public interface FlutterContainerService {
}
