package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.VOpenLog;

/**
 * A Runnable whose failures are logged instead of thrown.
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        // Catching Throwable, Errors included, means one failing task cannot end the executor
        // thread or throw out of the main looper.
        try {
            safelyRun();
        } catch (Throwable e) {
            VOpenLog.print(e);
        }
    }

    public abstract void safelyRun() throws Exception;
}
