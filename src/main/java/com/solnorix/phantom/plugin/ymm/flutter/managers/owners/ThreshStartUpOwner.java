/*
 * Runs startup tasks in sequence. The owner from `create` and each task from the factory are
 * wrapped by `MBProxyManager` first. Each task's `init` is timed and logged. A failing task is
 * logged and then skipped or rethrown, depending on `ignoreError`.
 */
package com.solnorix.phantom.plugin.ymm.flutter.managers.owners;

import android.app.Application;

import com.solnorix.phantom.mb.flutter.utils.HubbleLogUtil;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.StartUpOwner;
import com.solnorix.phantom.plugin.ymm.flutter.managers.MBProxyManager;

import java.util.List;

public class ThreshStartUpOwner implements StartUpOwner {

    public static StartUpOwner create() {
        StartUpOwner owner = new ThreshStartUpOwner();
        // The private constructor means callers only get this proxied owner.
        owner = MBProxyManager.getInstance(StartUpOwner.class).proxy(owner);
        return owner;
    }

    private ThreshStartUpOwner() {

    }

    @Override
    public void startUp(Application application, StartUpTaskFactory taskFactory) {
        // Tasks run one after another on the calling thread, in the order `createAll` returns
        // them.
        List<StartUpTask> list = taskFactory.createAll();
        for (StartUpTask task : list) {
            task = MBProxyManager.getInstance(StartUpTask.class).proxy(task);
            execute(application, task);
        }
    }

    private void execute(Application application, StartUpTask task) {
        try {
            // Only `init` is timed. A task whose `init` takes 120 ms logs `120ms` under `StartUp#`
            // followed by its name.
            long start = System.currentTimeMillis();
            task.init(application);
            long end = System.currentTimeMillis();
            HubbleLogUtil.log("StartUp#" + task.taskName(), end - start + "ms");
        } catch (Exception e) {
            HubbleLogUtil.errorLog("StartUp", "启动任务失败 " + task.taskName() + "   :" + e);
            // A task that does not ignore errors rethrows, which stops the remaining tasks. Only
            // `Exception` is caught, so an `Error` passes through without this log.
            if (!task.ignoreError()) {
                throw e;
            }
        }
    }
}
