package com.solnorix.phantom.plugin.ymm.flutter.business.platform.nativeview.davinci.common;

import io.manbang.frontend.thresh.definitions.PlatformViewManager;

/**
 * Sends what happens to a DaVinci platform view to the page that owns it.
 */
public abstract class BaseDavinEventSender implements DavinLifeCycle {
    private PlatformViewManager.PlatformViewOwner owner;

    public void attach(PlatformViewManager.PlatformViewOwner owner) {
        this.owner = owner;
    }

    protected void send(String eventName, Object args) {
        if (owner != null) {
            owner.execEventMessage(eventName, args);
        }
    }

    @Override
    public void onDestroy() {
        owner = null;
    }
}
