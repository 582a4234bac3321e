package com.baidu.webkit.sdk.internal.daemon;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's background worker: one thread that runs tasks (such as the URL security check) off
 * the UI thread, in the order they are given.
 *
 * start() is called by BWebKitFactory.init and stop() by BWebKitFactory.destroy. stop() lets the
 * tasks already queued finish. execute() before start() or after stop() starts a new worker.
 */
public class SdkDaemon {

    private static final String THREAD_NAME = "SdkDaemon";

    private static ExecutorService sExecutor = null;

    public static synchronized void start() {
        if (null == sExecutor) {
            sExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, THREAD_NAME);
                    t.setDaemon(true);
                    return t;
                }
            });
        }
    }

    public static synchronized void stop() {
        if (null != sExecutor) {
            sExecutor.shutdown();
            sExecutor = null;
        }
    }

    public static synchronized void execute(Runnable task) {
        start();
        sExecutor.execute(task);
    }
}
