package androidx.room

import java.util.concurrent.Callable

/**
 * Suspend wrapper that runs [callable] in the calling coroutine's context.
 */
internal class CoroutinesRoomCallable<R>(private val callable: Callable<R>) {
    /**
     * Calls the callable on the current thread; the caller's context decides the dispatcher.
     */
    suspend operator fun invoke(): R {
        return callable.call()
    }
}
