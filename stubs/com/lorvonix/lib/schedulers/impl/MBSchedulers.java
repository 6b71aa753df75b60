// Stand-in for the host scheduler library's MBSchedulers: io() runs actions on a thread pool, computation() on a scheduled pool (also at a fixed rate).
package com.lorvonix.lib.schedulers.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MBSchedulers {
    private static final MBSchedulers IO = new MBSchedulers(Executors.newCachedThreadPool());
    private static final MBSchedulers COMPUTATION =
            new MBSchedulers(Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors()));
    private final ExecutorService executor;
    private final Map<Action, Future<?>> periodic = new ConcurrentHashMap<>();

    private MBSchedulers(ExecutorService executor) {
        this.executor = executor;
    }

    public static MBSchedulers io() {
        return IO;
    }

    public static MBSchedulers computation() {
        return COMPUTATION;
    }

    /** Runs the action after delay, then every period, until cancel(action) (computation() only). */
    public void scheduleAtFixedRate(Action action, long delay, long period, TimeUnit unit) {
        periodic.put(action, ((ScheduledExecutorService) executor).scheduleAtFixedRate(action::action, delay, period, unit));
    }

    public void cancel(Action action) {
        Future<?> future = periodic.remove(action);
        if (future != null) {
            future.cancel(false);
        }
    }

    public void schedule(Action action) {
        executor.execute(action::action);
    }
}
