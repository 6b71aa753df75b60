package com.solnorix.phantom.plugin.ymm.flutter.commons;

import com.mb.framework.MBModule;

/**
 * One exception of a page, reported as an error record of its module's tracker: type, feature,
 * bundle, page, raw data and stack.
 */
public abstract class ExceptionReporter {

    private final String bundleName;
    private final String pageName;
    private final String rawData;
    private final String stack;

    public ExceptionReporter(String bundleName, String pageName, String rawData, String stack) {
        this.bundleName = bundleName;
        this.pageName = pageName;
        this.rawData = rawData;
        this.stack = stack;
    }

    public void report() {
        MBModule.of(moduleName()).tracker()
                .errorWithStack(exceptionType(), feature(), stack)
                .param("bundle", bundleName)
                .param("page", pageName)
                .param("rawData", rawData)
                .track();
    }

    protected abstract String exceptionType();

    protected abstract String feature();

    protected abstract String moduleName();
}
