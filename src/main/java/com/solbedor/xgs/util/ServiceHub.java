/*
 * Lazily created singleton whose init installs a process-wide uncaught-exception handler. That
 * handler logs each crash through CrashLog and then hands it to whatever handler was installed
 * before.
 */
package com.solbedor.xgs.util;

import com.solbedor.xgs.presentation.base.AppContext;

/**
 * Background services of a release build: records crashes (CrashLog) before the system handles
 * them.
 */
public class ServiceHub {

    private static ServiceHub instance;

    public static synchronized ServiceHub getInstance() {
        if (instance == null) {
            instance = new ServiceHub();
        }
        return instance;
    }

    public void init(AppContext context) {
        // The earlier handler is captured first so the system's crash handling still runs. Each
        // further init call wraps again, logging every crash once more.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                CrashLog.log(throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
