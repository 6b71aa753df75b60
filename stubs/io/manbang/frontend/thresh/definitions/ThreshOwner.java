// Stand-in for the Thresh engine's page owner: keeps its lifecycles and records the events sent to the page.
package io.manbang.frontend.thresh.definitions;

import java.util.ArrayList;
import java.util.List;

public class ThreshOwner implements PlatformViewManager.PlatformViewOwner {
    private final String moduleName;
    private final List<ThreshOwnerLifeCycle> lifeCycles = new ArrayList<>();
    private final List<Object[]> events = new ArrayList<>();

    public ThreshOwner(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    @Override
    public void execEventMessage(String eventName, Object data) {
        events.add(new Object[]{eventName, data});
    }

    /** Events sent to the page, each {name, data}, in order. */
    public List<Object[]> getEvents() {
        return events;
    }

    public void registerLifeCycle(ThreshOwnerLifeCycle lifeCycle) {
        lifeCycles.add(lifeCycle);
    }

    public List<ThreshOwnerLifeCycle> getLifeCycles() {
        return lifeCycles;
    }

    private io.flutter.embedding.engine.FlutterEngine flutterEngine;

    /** Starts the page's Flutter engine (a stand-in engine: no Dart VM). */
    public void loadFlutterEngine(android.content.Context context, List<String> args) {
        flutterEngine = new io.flutter.embedding.engine.FlutterEngine(context);
    }

    /** The page's engine; null before loadFlutterEngine. */
    public io.flutter.embedding.engine.FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    private io.manbang.frontend.thresh.impls.threshowners.commonthreshowner.definition.JSModule.LoadScriptInterface script;
    private int reloadCount;
    private final java.util.Map<Integer, PlatformViewManager.ThreshPlatformView> platformViews = new java.util.HashMap<>();

    /** Keeps the page's script (the stand-in engine runs no JS). */
    public void loadScript(io.manbang.frontend.thresh.impls.threshowners.commonthreshowner.definition.JSModule.LoadScriptInterface load) {
        script = load;
    }

    public io.manbang.frontend.thresh.impls.threshowners.commonthreshowner.definition.JSModule.LoadScriptInterface getScript() {
        return script;
    }

    /** Reloads the page (counted). */
    public void reload() {
        reloadCount++;
    }

    public int getReloadCount() {
        return reloadCount;
    }

    /** Creates a platform view of the page with the creator registered for its type; null when none is. */
    public PlatformViewManager.ThreshPlatformView createPlatformView(android.content.Context context, String type, int viewId, Object args) {
        PlatformViewManager.ThreshPlatformView view =
                io.manbang.frontend.thresh.Thresh.get().createPlatformView(context, type, viewId, args, this);
        if (view != null) {
            platformViews.put(viewId, view);
        }
        return view;
    }

    public PlatformViewManager.ThreshPlatformView getPlatformView(int viewId) {
        return platformViews.get(viewId);
    }
}
