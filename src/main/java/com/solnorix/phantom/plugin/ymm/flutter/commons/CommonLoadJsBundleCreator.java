/*
 * Builds, for each route, the loader the JS engine uses to fetch a page script. The path, the
 * bytecode flag and the asset flag are fixed when create runs, and each load call reads the whole
 * file into a byte array. Subclasses change the path or the bytecode flag by overriding the two
 * protected hooks.
 */
package com.solnorix.phantom.plugin.ymm.flutter.commons;

import android.content.Context;

import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.mb.flutter.facade.MBThresh;
import com.solnorix.phantom.plugin.ymm.flutter.utils.ThreshRouterUtil;

import io.manbang.frontend.thresh.impls.threshowners.commonthreshowner.definition.JSModule;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a page's script from its bundle: bundle.js as source by default; subclasses give another
 * path and bytecode. Asset bundles are read from the context's assets.
 */
public class CommonLoadJsBundleCreator implements MBThresh.LoadJsBundleCreator {

    private final Context context;

    public CommonLoadJsBundleCreator(Context context) {
        this.context = context;
    }

    protected boolean isByteCode() {
        return false;
    }

    protected String jsBundlePath(ThreshRouter router) {
        return ThreshRouterUtil.getBundleJsPath(router);
    }

    @Override
    public JSModule.LoadScriptInterface create(ThreshRouter router) {
        // The hooks are called here, once per create, so the values they return are captured in
        // the loader.
        String path = jsBundlePath(router);
        boolean byteCode = isByteCode();
        boolean asset = router.isAssertPrefix();
        return new JSModule.LoadScriptInterface() {
            @Override
            public String getPath() {
                return path;
            }

            @Override
            public boolean isByteCode() {
                return byteCode;
            }

            @Override
            public byte[] load() throws IOException {
                // Asset routes open the path from the app assets, and other routes open it as a
                // file. try-with-resources closes the stream even when reading fails, and an
                // IOException goes to the caller.
                try (InputStream in = asset ? context.getAssets().open(path) : new FileInputStream(path)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    return out.toByteArray();
                }
            }
        };
    }
}
