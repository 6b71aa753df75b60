package com.solnorix.phantom.plugin.ymm.flutter.business.services;

import com.lorvonix.lib.flutter.service.FlutterContainerService;

/**
 * 对外提供的容器服务
 */
public class MBThreshService implements FlutterContainerService {
}
