// Stand-in for the Thresh engine's owner decorator base: an owner that forwards to the owner it wraps.
package io.manbang.frontend.thresh.commons.bases;

import io.manbang.frontend.thresh.definitions.ThreshOwner;
import io.manbang.frontend.thresh.definitions.ThreshOwnerLifeCycle;

import java.util.List;

public class BaseThreshOwnerDecorator extends ThreshOwner {
    protected final ThreshOwner base;

    public BaseThreshOwnerDecorator(ThreshOwner base) {
        super(base.getModuleName());
        this.base = base;
    }

    @Override
    public void execEventMessage(String eventName, Object data) {
        base.execEventMessage(eventName, data);
    }

    @Override
    public List<Object[]> getEvents() {
        return base.getEvents();
    }

    @Override
    public void registerLifeCycle(ThreshOwnerLifeCycle lifeCycle) {
        base.registerLifeCycle(lifeCycle);
    }

    @Override
    public List<ThreshOwnerLifeCycle> getLifeCycles() {
        return base.getLifeCycles();
    }

    @Override
    public void loadFlutterEngine(android.content.Context context, List<String> args) {
        base.loadFlutterEngine(context, args);
    }

    @Override
    public io.flutter.embedding.engine.FlutterEngine getFlutterEngine() {
        return base.getFlutterEngine();
    }

    @Override
    public void loadScript(io.manbang.frontend.thresh.impls.threshowners.commonthreshowner.definition.JSModule.LoadScriptInterface load) {
        base.loadScript(load);
    }

    @Override
    public io.manbang.frontend.thresh.impls.threshowners.commonthreshowner.definition.JSModule.LoadScriptInterface getScript() {
        return base.getScript();
    }

    @Override
    public void reload() {
        base.reload();
    }

    @Override
    public int getReloadCount() {
        return base.getReloadCount();
    }

    @Override
    public io.manbang.frontend.thresh.definitions.PlatformViewManager.ThreshPlatformView createPlatformView(android.content.Context context, String type, int viewId, Object args) {
        return base.createPlatformView(context, type, viewId, args);
    }

    @Override
    public io.manbang.frontend.thresh.definitions.PlatformViewManager.ThreshPlatformView getPlatformView(int viewId) {
        return base.getPlatformView(viewId);
    }
}
