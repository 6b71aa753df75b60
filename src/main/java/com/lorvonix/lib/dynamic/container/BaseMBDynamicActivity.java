/*
 * Base activity for a dynamic page container that maps Android lifecycle callbacks onto named page
 * lifecycle events. Each callback logs the event, passes it to the subclass's sendEvent and
 * reports it through a DynamicContainerDelegate. The delegate is created in onCreate and released
 * in onDestroy after the final event, so every other callback depends on onCreate having run
 * first. Subclasses supply the bundle and page names, the container type, the metric data and the
 * event dispatch.
 */
package com.lorvonix.lib.dynamic.container;

import android.os.Bundle;

import com.lorvonix.lib.commonbusiness.ymmbase.YmmCompatActivity;
import com.lorvonix.lib.dynamic.container.bean.IDynamicContainer;
import com.lorvonix.lib.dynamic.container.config.DynamicContainerConst;
import com.lorvonix.lib.dynamic.container.dispatch.DynamicEvent;
import com.lorvonix.lib.dynamic.container.utils.DynamicContainerDelegate;
import com.lorvonix.lib.log.statistics.Ymmlog;

import java.util.Map;

/**
 * Android DynamicActivity 基类.
 */
public abstract class BaseMBDynamicActivity
        extends YmmCompatActivity
        implements DynamicContainerConst.DynamicLifeCycleEvent, IDynamicContainer {
    private static final String TAG = BaseMBDynamicActivity.class.getSimpleName();
    /**
     * Used by every lifecycle callback after onCreate.
     */
    private DynamicContainerDelegate mContainerDelegate;

    /**
     * 首次 onResume 不发送 resumed 事件
     */
    private boolean isFirstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the calls below, because reportUserBehavior and reportEnterToHubble both
        // go through it.
        mContainerDelegate = new DynamicContainerDelegate(this);
        logOfflineLifeCycle("AppLifecycleState.onCreate");
        // 上报usertrack
        reportUserBehavior("AppLifecycleState.onCreate");
        reportEnterToHubble();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        logOfflineLifeCycle("AppLifecycleState.willResume");
        // onRestart sends willResume before the following onResume sends resumed; onCreate sends
        // no page event of its own.
        sendEvent(mContainerDelegate.generatePageLifeEvent("AppLifecycleState.willResume"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        logOfflineLifeCycle("AppLifecycleState.resumed");
        // The first resume after onCreate is only logged. For example, create then resume sends
        // nothing, while a later pause, restart and resume send paused, willResume and resumed.
        if (!isFirstResume) {
            sendEvent(mContainerDelegate.generatePageLifeEvent("AppLifecycleState.resumed"));
            // 上报usertrack
            reportUserBehavior("AppLifecycleState.resumed");
        }
        isFirstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        logOfflineLifeCycle("AppLifecycleState.paused");
        sendEvent(mContainerDelegate.generatePageLifeEvent("AppLifecycleState.paused"));
        // 上报usertrack
        reportUserBehavior("AppLifecycleState.paused");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logOfflineLifeCycle("AppLifecycleState.destroy");
        sendEvent(mContainerDelegate.generatePageLifeEvent("AppLifecycleState.destroy"));
        // 上报usertrack
        reportUserBehavior("AppLifecycleState.destroy");
        // Released last, because the destroy event and its report above still use the delegate.
        mContainerDelegate.destroy();
    }

    private void reportEnterToHubble() {
        mContainerDelegate.reportEnterToHubble();
    }

    private void reportUserBehavior(String lifeCycleEvent) {
        mContainerDelegate.reportUserBehavior(lifeCycleEvent);
    }

    private void logOfflineLifeCycle(String lifeCycleEvent) {
        // Null bundle or page names become empty strings, giving output like
        // "[Container@X][instance@Y]->AppLifecycleState.paused,bundle(page)".
        Ymmlog.d(TAG, String.format("[Container@%s][instance@%s]->%s,%s(%s)",
                getContainerType(),
                getSimpleInstanceName(),
                lifeCycleEvent,
                getBundleName() == null ? "" : getBundleName(),
                getPageName() != null ? getPageName() : ""));
    }

    private String getSimpleInstanceName() {
        // Keeps the text after the last dot, so "a.b.MyPage@1f" becomes "MyPage@1f"; with no dot,
        // or with a dot at the very end, the full string is returned.
        String instanceName = toString();
        int index = instanceName.lastIndexOf(".");
        if (index == -1 || instanceName.length() <= index + 1) {
            return instanceName;
        }
        return instanceName.substring(index + 1);
    }

    public abstract String getBundleName();

    public abstract DynamicContainerConst.ContainerType getContainerType();

    public abstract String getMetricModuleName();

    public abstract Map<String, String> getMetricParams(String key);

    public abstract String getPageName();

    public abstract void sendEvent(DynamicEvent event);
}
