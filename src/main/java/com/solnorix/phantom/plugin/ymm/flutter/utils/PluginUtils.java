/*
 * Retargets an explicit Intent to the same class name inside the package
 * com.solnorix.phantom.plugin.ymm.flutter.
 */
package com.solnorix.phantom.plugin.ymm.flutter.utils;

import android.content.ComponentName;
import android.content.Intent;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class PluginUtils {

    public static Intent replacePackage(Intent intent) {
        AppMethodBeat.i(452331);
        ComponentName originComponent = intent.getComponent();
        // An implicit intent has no component, so it is returned unchanged.
        if (originComponent == null) {
            AppMethodBeat.o(452331);
            return intent;
        }

        String originClassName = originComponent.getClassName();
        ComponentName retargetComponent = new ComponentName("com.solnorix.phantom.plugin.ymm.flutter", originClassName);
        // The intent passed in is changed in place and the same object is returned, so the
        // caller's reference already carries the new component.
        intent.setComponent(retargetComponent);
        AppMethodBeat.o(452331);
        return intent;
    }

}
