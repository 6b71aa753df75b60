/*
 * Collects one message owner per topic and, when init runs, subscribes each collected topic with
 * the long-connection service so that its messages reach that owner's onMessage. Only owners
 * registered before that init call are subscribed, and a topic registered twice keeps only the
 * later owner.
 */
package com.solnorix.phantom.plugin.ymm.flutter.managers;

import android.app.Application;

import com.lorvonix.lib.longconnection.LongConnectionService;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.LongConnectionOwner;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 长链接订阅管理
 */
public class LongConnectionManager {

    private final Map<String, LongConnectionOwner> owners = new LinkedHashMap<>();

    public void registerCallBack(String topic, LongConnectionOwner owner) {
        owners.put(topic, owner);
    }

    public void init(Application application) {
        for (Map.Entry<String, LongConnectionOwner> entry : owners.entrySet()) {
            LongConnectionService.get().subscribe(entry.getKey(), entry.getValue()::onMessage);
        }
    }
}
