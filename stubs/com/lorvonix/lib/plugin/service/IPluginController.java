// Stand-in for the host's plug-in controller API: tells whether a plug-in is loaded and loads it.
package com.lorvonix.lib.plugin.service;

import android.content.Context;

public interface IPluginController {
    interface OnPluginLoadListener {
        void onLoadFinish(String packageName);

        void onLoadFail(String packageName, String msg);
    }

    boolean hasLoadedPlugin(String packageName);

    void loadPluginAsync(String packageName, OnPluginLoadListener listener);

    /** The context of the app that hosts the plug-in: here the plug-in runs in its host's own process. */
    default Context getHostContext(Context context) {
        return context.getApplicationContext();
    }

    /** The plug-in's own activity behind a host activity: with no proxy activities here, the activity itself. */
    default android.app.Activity getPluginRealActivity(android.app.Activity activity) {
        return activity;
    }
}
