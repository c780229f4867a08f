/*
 * Shuts down an executor and blocks until it has terminated, retrying the wait in one-day steps.
 */
package app.resource;

import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorUtils {
    public static void shutdownAwaitingTermination(final ExecutorService executorService) {
        // The common ForkJoinPool is shared and ignores shutdown, so on SDK levels above M it is
        // left untouched.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && executorService == ForkJoinPool.commonPool()) {
            return;
        }
        boolean terminated = executorService.isTerminated();
        if (terminated) {
            return;
        }
        executorService.shutdown();
        int interrupted = 0;
        while (!terminated) {
            try {
                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
            }
            catch (InterruptedException ex) {
                // Only the first interrupt triggers shutdownNow; the loop keeps waiting either
                // way.
                if (interrupted == 0) {
                    executorService.shutdownNow();
                    interrupted = 1;
                }
            }
        }
        // Restores the interrupt flag that the caught exception cleared.
        if (interrupted != 0) {
            Thread.currentThread().interrupt();
        }
    }
}
