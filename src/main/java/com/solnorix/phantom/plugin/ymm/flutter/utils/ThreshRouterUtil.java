package com.solnorix.phantom.plugin.ymm.flutter.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.lorvonix.lib.commonbusiness.ymmbase.config.BuildConfigUtil;
import com.lorvonix.xray.XRay;
import com.lorvonix.xray.bean.XarLoadResult;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>@Description: FlutterRouter的URL解析类
 */
public class ThreshRouterUtil {

    /**
     * FlutterRouter url解析
     * @param url
     * @return
     */
    public static ThreshRouter parse(String url) {
        AppMethodBeat.i(452356);
        // Passing null as the origin list means the result has no origin routers set.
        ThreshRouter threshRouter = parse(url, null);
        AppMethodBeat.o(452356);
        return threshRouter;
    }

    /**
     * flutter router解析
     * @param url
     * @param originList
     * @return
     */
    public static ThreshRouter parse(String url, List<String> originList) {
        AppMethodBeat.i(452357);
        Uri openUri = parseUri(url);
        // biz names the bundle; when it is missing or empty, the whole parse returns null.
        String activityBizName = openUri.getQueryParameter("biz");
        // getBooleanQueryParameter returns false for "false" or "0" in any case and true for any
        // other present value. An absent parameter gives false.
        boolean transparent = openUri.getBooleanQueryParameter("transparent", false);
        String pageName = openUri.getQueryParameter("page");
        ThreshRouter threshRouter = parseWithBundleName(activityBizName, originList);
        if (threshRouter != null) {
            threshRouter.setRouter(url);
            threshRouter.setTransparent(transparent);
            threshRouter.setPageName(pageName);
        }
        AppMethodBeat.o(452357);
        return threshRouter;
    }

    /**
     * 根据 bundleName 解析FlutterRouter
     * @param bundleName
     * @return
     */
    public static ThreshRouter parseWithBundleName(String bundleName, List<String> originList) {
        AppMethodBeat.i(452358);
        if (TextUtils.isEmpty(bundleName)) {
            AppMethodBeat.o(452358);
            return null;
        }
        // The load runs synchronously. A null result still yields a router that has only its
        // bundle name, with no prefix, asset flag or directory.
        XarLoadResult xarLoadProjectResult = XRay.getFlutterProject().loadSync(bundleName, false);
        ThreshRouter threshRouter = new ThreshRouter();
        threshRouter.setBundleName(bundleName);
        if(xarLoadProjectResult!= null){
            threshRouter.setFilePathPrefix(xarLoadProjectResult.filePathPrefix);
            // The asset flag is true only when the prefix is exactly "assets".
            threshRouter.setAssertPrefix(isAssetJsBundle(threshRouter.getFilePathPrefix()));
            threshRouter.setDirPath(xarLoadProjectResult.dirPath);
        }

        // Each origin URL is parsed with no origin list of its own, so nesting stops at one level.
        // Origin URLs without biz give null and are left out. A null or empty list leaves the
        // origin list unset.
        if (originList != null && originList.size() > 0) {
            List<ThreshRouter> threshRouterList = new ArrayList<>();
            for (String originUrl : originList) {
                ThreshRouter threshRouterItem = parse(originUrl,null);
                if (threshRouterItem != null) {
                    threshRouterList.add(threshRouterItem);
                }
            }
            threshRouter.setOriginThreshRouterList(threshRouterList);
        }
        AppMethodBeat.o(452358);
        return threshRouter;
    }

    private static boolean isAssetJsBundle(String prefix){
        AppMethodBeat.i(452359);
        boolean isAssetJsBundle = "assets".equals(prefix);
        AppMethodBeat.o(452359);
        return isAssetJsBundle;
    }

    /**
     * Uri解析
     * @param url
     * @return
     */
    private static Uri parseUri(String url) {
        AppMethodBeat.i(452360);
        StringBuilder sb = new StringBuilder();

        sb.append("ymm://flutter.");
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();

        // 增加调试标
        builder.appendQueryParameter("buildType", BuildConfigUtil.isDebug()?"0": "2");
        Uri openUri = Uri.parse(sb.append(builder.build().toString()).toString());
        AppMethodBeat.o(452360);
        return openUri;
    }

    /**
     * 根据 flutterRouter 获取 bundleJs 路径
     * @param threshRouter
     * @return
     */
    public static String getBundleJsPath(ThreshRouter threshRouter) {
        AppMethodBeat.i(452361);
        // The path is plain string concatenation with the router's directory, so an unset dirPath
        // gives "null/bundle.js".
        String bundleJsFilePath = threshRouter.getDirPath() + "/bundle.js";
        AppMethodBeat.o(452361);
        return bundleJsFilePath;
    }

    public static String getBundleTBCPath(ThreshRouter threshRouter) {
        AppMethodBeat.i(452362);
        // Follows the same directory rule as getBundleJsPath, pointing at bundle.tbc.
        String tbcPath = threshRouter.getDirPath() + "/bundle.tbc";
        AppMethodBeat.o(452362);
        return tbcPath;
    }

    public static String getBundleTBC2XPath(ThreshRouter threshRouter) {
        AppMethodBeat.i(452363);
        // Follows the same directory rule, pointing at bundle2x.tbc.
        String tbc2XPath = threshRouter.getDirPath() + "/bundle2x.tbc";
        AppMethodBeat.o(452363);
        return tbc2XPath;
    }

    public static String getPackagePath(ThreshRouter threshRouter) {
        AppMethodBeat.i(452364);
        // Follows the same directory rule, pointing at package.json.
        String packagePath = threshRouter.getDirPath() + "/package.json";
        AppMethodBeat.o(452364);
        return packagePath;
    }


}
