/*
 * Runs start-up tasks from a factory, passing each the application. A task's name defaults to its
 * simple class name, which is empty for anonymous classes, and ignoreError defaults to false.
 */
package com.solnorix.phantom.plugin.ymm.flutter.definitions;

import android.app.Application;

import java.util.List;

/**
 * 启动任务管理
 */
public interface StartUpOwner {

    void startUp(Application application, StartUpTaskFactory taskFactory);

    interface StartUpTask {
        void init(Application application);

        default String taskName() {
            return getClass().getSimpleName();
        }

        default boolean ignoreError() {
            return false;
        }
    }

    interface StartUpTaskFactory {
        List<StartUpTask> createAll();
    }
}
