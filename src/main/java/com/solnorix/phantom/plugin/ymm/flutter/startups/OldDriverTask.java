/*
 * A startup task that looks up the "flutter" module and then initialises OldDriverManager for that
 * module name.
 */
package com.solnorix.phantom.plugin.ymm.flutter.startups;

import android.app.Application;

import com.mb.roamdriver.olddriver.OldDriverManager;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.StartUpOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.MBModuleManager;

public class OldDriverTask implements StartUpOwner.StartUpTask {
    @Override
    public void init(Application context) {
        // The returned module is not kept; only the lookup happens before OldDriverManager.init.
        MBModuleManager.getInstance().getModule("flutter");
        OldDriverManager.INSTANCE.init(context, "flutter");
    }

    @Override
    public String taskName() {
        return "old_driver";
    }
}
