// Stand-in for the SuperXml library's start-up: keeps the application it is started with.
package com.zhangzheng.superxml.library;

import android.app.Application;

public class SuperXml {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApplication() {
        return app;
    }
}
