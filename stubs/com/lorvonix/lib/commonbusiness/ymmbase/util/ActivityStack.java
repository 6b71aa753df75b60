// Stand-in for the host's activity stack: the alive activities and the app's foreground/background switch.
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack INSTANCE = new ActivityStack();

    public interface ShowStateCallback {
        void onShowStateChanged(boolean isForward);
    }

    private final List<Activity> activities = new ArrayList<>();
    private final List<ShowStateCallback> callbacks = new ArrayList<>();
    private int started;

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /** The host calls this once so the stack follows its activities. */
    public void init(Application app) {
        app.registerActivityLifecycleCallbacks(this);
    }

    public synchronized void addShowStateCallback(ShowStateCallback callback) {
        callbacks.add(callback);
    }

    public synchronized List<Activity> getAllAliveActivities() {
        return new ArrayList<>(activities);
    }

    /** The app came to the foreground (true) or went to the background (false). */
    public void notifyShowState(boolean isForward) {
        List<ShowStateCallback> list;
        synchronized (this) {
            list = new ArrayList<>(callbacks);
        }
        for (ShowStateCallback callback : list) {
            callback.onShowStateChanged(isForward);
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) notifyShowState(true);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) notifyShowState(false);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
