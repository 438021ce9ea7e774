/*
 * Static helper that completes the given CompletableFuture normally with the supplied value.
 */
package retrofit2;

import java.util.concurrent.CompletableFuture;

public final class b_2 {
    public static void b(CompletableFuture completableFuture, Object value) {
        completableFuture.complete(value);
    }
}
