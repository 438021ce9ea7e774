/*
 * Backs each context with the matching kotlinx Dispatchers object, held in its own lazy holder and
 * resolved on first read.
 */
package app.core.dispatcher

import kotlinx.coroutines.Dispatchers

import kotlin.coroutines.CoroutineContext

/**
 * Provides the coroutine dispatchers.
 */
class CoroutineDispatcherProviderImpl : CoroutineDispatcherProvider2 {

    /**
     * Because the getter reads .value, Dispatchers.Main is first touched only when main is
     * requested.
     */
    private val mainDispatcher = lazy { Dispatchers.Main }

    private val ioDispatcher = lazy { Dispatchers.IO }

    private val defaultDispatcher = lazy { Dispatchers.Default }

    override val main: CoroutineContext get() = mainDispatcher.value
    override val io: CoroutineContext get() = ioDispatcher.value
    override val default: CoroutineContext get() = defaultDispatcher.value
}
