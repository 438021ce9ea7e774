/*
 * Static helper that fails the given CompletableFuture with an HttpException; it has no effect if
 * the future is already complete.
 */
package retrofit2;

import java.util.concurrent.CompletableFuture;

public final class c_2 {
    public static void a(CompletableFuture completableFuture, HttpException httpException) {
        completableFuture.completeExceptionally(httpException);
    }
}
