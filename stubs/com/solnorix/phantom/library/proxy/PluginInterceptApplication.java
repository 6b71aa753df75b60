// Stand-in for the plug-in framework's application base of a plug-in.
package com.solnorix.phantom.library.proxy;

import android.app.Application;

public class PluginInterceptApplication extends Application {
}
