/*
 * A plugin Application that stores itself in a static field when it is created. It then asks a
 * StartUpOwner to run startup, passing StartUpTaskAutoFactory::createAll as the task source. Both
 * static getters return that same stored instance, which is null before onCreate.
 */
package com.solnorix.phantom.plugin.ymm.flutter;

import android.app.Application;
import android.content.Context;

import com.mb.auto.StartUpTaskAutoFactory;
import com.solnorix.phantom.library.proxy.PluginInterceptApplication;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.StartUpOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.owners.ThreshStartUpOwner;

public class MBThreshApplication extends PluginInterceptApplication {

    private static Application pluginContext;

    @Override
    public void onCreate() {
        super.onCreate();
        pluginContext = this;
        // pluginContext is set first, so the startup tasks can already reach it. Subclasses can
        // override createStartUpOwner to supply a different owner.
        createStartUpOwner().startUp(this, StartUpTaskAutoFactory::createAll);
    }

    protected StartUpOwner createStartUpOwner() {
        return ThreshStartUpOwner.create();
    }

    public static Context getPluginContext() {
        return pluginContext;
    }

    public static Application getPluginApplication() {
        return pluginContext;
    }

    @Override
    public Context createPackageContext(String packageName, int flag) {
        // Ignores packageName and flag and returns this application for any package.
        return this;
    }
}
