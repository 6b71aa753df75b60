// Stand-in for the bundle loader's result: where a bundle's files are.
package com.lorvonix.xray.bean;

public class XarLoadResult {
    public String filePathPrefix;
    public String dirPath;
}
