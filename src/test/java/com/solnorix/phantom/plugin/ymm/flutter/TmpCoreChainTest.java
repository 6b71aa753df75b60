package com.solnorix.phantom.plugin.ymm.flutter;

import android.app.Application;
import android.net.Uri;

import com.lorvonix.lib.scheme.Router;
import com.mb.auto.StartUpTaskAutoFactory;
import com.solnorix.phantom.plugin.ymm.flutter.managers.owners.ThreshStartUpOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TmpCoreChainTest {
    @Test
    public void chain() {
        Application app = Pages.app();
        ThreshStartUpOwner.create().startUp(app, StartUpTaskAutoFactory::createAll);
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) if (l.tag.startsWith("StartUp")) System.out.println(l.tag + " " + l.msg);
        System.out.println(Router.route(app, Uri.parse("ymm://flutter.app/dynamic/x?biz=a&page=b")));
    }
}
