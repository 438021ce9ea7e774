/*
 * Static helper that fails the given CompletableFuture with the given Throwable through
 * completeExceptionally.
 */
package retrofit2;

import java.util.concurrent.CompletableFuture;

public final class a_2 {
    public static void b(CompletableFuture completableFuture, Throwable throwable) {
        completableFuture.completeExceptionally(throwable);
    }
}
