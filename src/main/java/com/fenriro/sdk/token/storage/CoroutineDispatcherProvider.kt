/*
 * Exposes process-wide coroutine dispatchers through a swappable provider. Each getter forwards to
 * whichever provider set installed last, starting from one backed by Dispatchers.
 */
package com.fenriro.sdk.token.storage

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object CoroutineDispatcherProvider {

    @Volatile
    private var _provider: DispatcherProvider = DefaultProvider()

    fun set(provider: DispatcherProvider) {
        _provider = provider
    }

    interface DispatcherProvider {
        val main: CoroutineDispatcher
        val default: CoroutineDispatcher
        val io: CoroutineDispatcher
        val unconfined: CoroutineDispatcher
        val immediate: CoroutineDispatcher
    }

    class DefaultProvider : DispatcherProvider {
        override val main = Dispatchers.Main
        override val default = Dispatchers.Default
        override val io = Dispatchers.IO
        override val unconfined = Dispatchers.Unconfined
        override val immediate = Dispatchers.Main.immediate
    }

    /**
     * Read on every access, so after set, later reads return the new provider's dispatcher, while
     * values captured earlier stay unchanged.
     */
    val main: CoroutineDispatcher get() = _provider.main
    val default: CoroutineDispatcher get() = _provider.default
    val IO: CoroutineDispatcher get() = _provider.io
    val unconfined: CoroutineDispatcher get() = _provider.unconfined
    val immediate: CoroutineDispatcher get() = _provider.immediate
}
