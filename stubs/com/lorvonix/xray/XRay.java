// Stand-in for the host's bundle loader: bundles are folders under the folder the setting xray.bundle.dir gives.
package com.lorvonix.xray;

import com.lorvonix.xray.bean.XarLoadResult;

import java.io.File;

public class XRay {
    private static final Project FLUTTER = new Project();

    public static Project getFlutterProject() {
        return FLUTTER;
    }

    public static class Project {
        /** The bundle's folder, or null when the setting or the folder is missing. */
        public XarLoadResult loadSync(String bundleName, boolean download) {
            String root = System.getProperty("xray.bundle.dir");
            File dir = root == null ? null : new File(root, bundleName);
            if (dir == null || !dir.isDirectory()) {
                return null;
            }
            XarLoadResult result = new XarLoadResult();
            result.filePathPrefix = root;
            result.dirPath = dir.getPath();
            return result;
        }
    }
}
