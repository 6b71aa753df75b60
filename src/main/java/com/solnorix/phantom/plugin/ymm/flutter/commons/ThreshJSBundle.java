/*
 * Answers two questions about a route's bundle, using paths from ThreshRouterUtil. hasTBC2XProduct
 * only checks that the file exists. isReact2x reads package.json in full and parses it as JSON.
 */
package com.solnorix.phantom.plugin.ymm.flutter.commons;

import android.content.Context;

import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.plugin.ymm.flutter.utils.FileUtil;
import com.solnorix.phantom.plugin.ymm.flutter.utils.ThreshRouterUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * What a page's bundle folder holds: a 2.x bytecode product, and whether its package.json marks
 * it React 2.x ("react2x": true).
 */
public class ThreshJSBundle {

    private final ThreshRouter router;
    private final Context context;

    public ThreshJSBundle(ThreshRouter router, Context context) {
        this.router = router;
        this.context = context;
    }

    public boolean hasTBC2XProduct() {
        return FileUtil.fileIsExists(ThreshRouterUtil.getBundleTBC2XPath(router));
    }

    public boolean isReact2x() {
        File packageJson = new File(ThreshRouterUtil.getPackagePath(router));
        // A missing path or a directory gives false before any read.
        if (!packageJson.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(packageJson)) {
            byte[] bytes = new byte[(int) packageJson.length()];
            int read = 0;
            // A single read may return fewer bytes than asked for, so reading repeats until the
            // buffer, sized to the file, is full.
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8)).optBoolean("react2x");
        } catch (Exception e) {
            return false;
        }
    }
}
