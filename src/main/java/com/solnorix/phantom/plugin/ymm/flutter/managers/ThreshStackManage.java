/*
 * Tracks the open thresh pages in the order they were created, using lifecycle callbacks from
 * `MBThresh`. The last entry is treated as the visible page. `onCreate` appends an entry, and
 * `onDestroy` or a finishing `onPause` removes the entry whose activity matches. Lookups by page
 * name or by module-page key scan the whole list under the instance lock and return new lists.
 * `init` must be called before any entries are recorded.
 */
package com.solnorix.phantom.plugin.ymm.flutter.managers;

import android.app.Activity;
import android.text.TextUtils;

import com.solnorix.phantom.mb.flutter.definition.MBThreshLifecycle;
import com.solnorix.phantom.mb.flutter.definition.ThreshRouter;
import com.solnorix.phantom.mb.flutter.facade.MBThresh;
import com.solnorix.phantom.plugin.ymm.flutter.commons.models.ThreshStackInfo;
import com.solnorix.phantom.plugin.ymm.flutter.utils.BusinessUtil;

import io.manbang.frontend.thresh.definitions.ThreshOwner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 记录当前页面栈信息
 */
public class ThreshStackManage implements MBThreshLifecycle {

    /**
     * One shared instance. The constructor is private, so all callers use this stack.
     */
    private final static ThreshStackManage manage = new ThreshStackManage();
    /**
     * Entries are in creation order, so index `size() - 1` is the most recently opened page.
     */
    private final List<ThreshStackInfo> stackInfoList;

    public static ThreshStackManage getInstance() {
        return manage;
    }

    private ThreshStackManage() {
        // 按打开顺序保存页面
        stackInfoList = new LinkedList<>();
    }

    public void init() {
        MBThresh.registerLifecycle(this);
    }

    /**
     * 获取当前可见页面的信息
     *
     * @return 当前可见页面的信息
     */
    synchronized public ThreshStackInfo getTopStack() {
        // An empty stack gives `null`, and `getTopThreshOwner` passes that on as `null`.
        if (stackInfoList.size() == 0) return null;
        return stackInfoList.get(stackInfoList.size() - 1);
    }

    /**
     * 获取当前可见页面的threshOwner
     *
     * @return 当前可见页面的threshOwner
     */
    synchronized public ThreshOwner getTopThreshOwner() {
        ThreshStackInfo stackInfo = getTopStack();
        if (stackInfo != null) {
            return stackInfo.getThreshOwner();
        }
        return null;
    }

    /**
     * 通过pageName查找Owner
     *
     * @param pageName 页面名
     * @return 当前找到的threshOwner
     */
    synchronized public List<ThreshStackInfo> findByPageName(String pageName) {
        // Entries with no router or an empty page name are skipped. A `null` argument matches
        // nothing, because `equals(null)` is false, so the result is an empty list.
        List<ThreshStackInfo> list = new ArrayList<>();
        for (ThreshStackInfo stackInfo : stackInfoList) {
            ThreshRouter router = stackInfo.getThreshRouter();
            if (router == null) continue;
            if (TextUtils.isEmpty(router.getPageName())) continue;
            if (router.getPageName().equals(pageName)) {
                list.add(stackInfo);
            }
        }
        return list;
    }

    /**
     * 通过modulePage查找Owner
     *
     * @param modulePage 模块页面标识
     * @return 当前找到的threshOwner
     */
    synchronized public List<ThreshStackInfo> findByModulePage(String modulePage) {
        List<ThreshStackInfo> list = new ArrayList<>();
        for (ThreshStackInfo stackInfo : stackInfoList) {
            ThreshRouter router = stackInfo.getThreshRouter();
            // Entries with no router never match. The page's own router is checked first, then its
            // origin routers. Each entry is added at most once.
            if (router == null) continue;
            if (isMatch(modulePage, router)) {
                list.add(stackInfo);
            } else if (router.getOriginThreshRouterList() != null &&
                    isMatch(modulePage, router.getOriginThreshRouterList().toArray(new ThreshRouter[0]))) {
                list.add(stackInfo);
            }
        }
        return list;
    }

    /**
     * 获取当前app所有的页面列表
     *
     * @return 当前app所有页面
     */
    synchronized public List<ThreshStackInfo> getAllThresh() {
        // The internal list itself is returned, not a copy, so callers see later additions and
        // removals.
        return stackInfoList;
    }

    synchronized private boolean isMatch(String modulePage, ThreshRouter... routers) {
        if (routers == null) return false;
        for (ThreshRouter router : routers) {
            // The key is built from the router's bundle and page names by
            // `BusinessUtil.modulePage` and compared exactly with `modulePage`. The first router
            // that matches ends the search.
            if (BusinessUtil.modulePage(router.getBundleName(), router.getPageName()).equals(modulePage)) {
                return true;
            }
        }
        return false;
    }

    @Override
    synchronized public void onAttach(ThreshOwner threshOwner) {

    }

    @Override
    synchronized public void onCreate(Activity activity, ThreshRouter router, ThreshOwner threshOwner) {
        // Every create appends a new entry. A second create for the same activity gives two
        // entries, and only the first found is removed later.
        ThreshStackInfo info = new ThreshStackInfo();
        info.setActivity(activity);
        info.setThreshOwner(threshOwner);
        info.setThreshRouter(router);
        stackInfoList.add(info);
    }

    @Override
    synchronized public void onPause(Activity activity) {
        // A page that is finishing is dropped at pause, so it is no longer reported as the top
        // page while it closes. The later `onDestroy` then finds no entry for it.
        if (activity.isFinishing()) {
            stackInfoList.remove(findStack(activity));
        }
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    synchronized public void onDestroy(Activity activity) {
        stackInfoList.remove(findStack(activity));
    }

    /**
     * Entries are matched by activity identity (`==`). When none matches, a new empty
     * `ThreshStackInfo` is returned instead of `null`.
     */
    synchronized private ThreshStackInfo findStack(Activity activity) {
        for (ThreshStackInfo stackInfo : stackInfoList) {
            if (stackInfo.getActivity() == activity) {
                return stackInfo;
            }
        }
        return new ThreshStackInfo();
    }
}
