/*
 * Releases any resource object by testing its runtime type in a fixed order, calling the first
 * matching close, shutdown, recycle or release method, then returning. Objects matching none of
 * the checks, null included, go to CloseFallback.close. Any failure escapes unchanged through an
 * unchecked rethrow, so checked exceptions reach callers without a throws clause.
 */
package app.resource;

import android.content.ContentProviderClient;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;

public abstract class ResourceUtils {
    public static void closeQuietly(final Object o) {
        try {
            // AutoCloseable is tested first, so an object that also fits a later type is closed
            // through close() instead.
            if (o instanceof AutoCloseable) {
                ((AutoCloseable)o).close();
                return;
            }
            if (o instanceof ExecutorService) {
                ExecutorUtils.shutdownAwaitingTermination((ExecutorService)o);
                return;
            }
            if (o instanceof TypedArray) {
                ((TypedArray)o).recycle();
                return;
            }
            if (o instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever)o).release();
                return;
            }
            if (o instanceof MediaDrm) {
                ((MediaDrm)o).release();
                return;
            }
            if (o instanceof DrmManagerClient) {
                ((DrmManagerClient)o).release();
                return;
            }
            if (o instanceof ContentProviderClient) {
                ((ContentProviderClient)o).release();
                return;
            }
            CloseFallback.close(o);
        }
        catch (Throwable thrown) {
            // Written as throw so the compiler sees the catch end here; sneakyThrow never actually
            // returns.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
