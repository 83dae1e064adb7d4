package unnamed;

import android.util.Log;

// Stand-in for a crash logger (no library behind it): logs an uncaught exception, then hands it on
// to the handler that was installed before (see ErrorHandler.register).
public class CrashLogger implements Thread.UncaughtExceptionHandler {
    Thread.UncaughtExceptionHandler previous;

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("CrashLogger", "Uncaught exception in thread " + thread.getName(), e);
        if (previous != null) previous.uncaughtException(thread, e);
    }
}
