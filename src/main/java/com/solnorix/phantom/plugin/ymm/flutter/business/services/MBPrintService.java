package com.solnorix.phantom.plugin.ymm.flutter.business.services;

import com.lorvonix.lib.log.statistics.Ymmlog;

import io.manbang.frontend.thresh.definitions.PrintService;

/**
 * Prints the Thresh engine's logs to the app log.
 */
public class MBPrintService implements PrintService {

    @Override
    public void print(String tag, String message) {
        Ymmlog.i(tag, message);
    }
}
