package unnamed;

// Stand-in for a global error handler (no library behind it): installs the crash logger as the
// handler for uncaught exceptions, keeping the one before it (a logger installed earlier is replaced,
// not chained).
public class ErrorHandler {

    public static void register(CrashLogger logger) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        logger.previous = current instanceof CrashLogger ? ((CrashLogger) current).previous : current;
        Thread.setDefaultUncaughtExceptionHandler(logger);
    }
}
