package com.fenriro.sdk.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Provides coroutine dispatchers.
 */
object CoroutineDispatcherProvider {
    /**
     * Volatile so a provider swapped through set() is seen by other threads on their next read.
     * Each property below re-reads the provider, but a dispatcher a caller already holds does not
     * change.
     */
    @Volatile
    private var provider: DispatcherProvider = DefaultProvider()

    /**
     * Returns [CoroutineDispatcher] to be used by coroutines in the `Main` thread.
     */
    val main: CoroutineDispatcher get() = provider.main

    /**
     * Returns [CoroutineDispatcher] for default operations executed in
     * shared pool of threads.
     */
    val default: CoroutineDispatcher get() = provider.default

    /**
     * Returns [CoroutineDispatcher] for IO operations executed in
     * shared pool of threads.
     */
    val IO: CoroutineDispatcher get() = provider.io

    /**
     * Returns the [CoroutineDispatcher] that prevents dispatching coroutines
     * (i.e., switching to another thread) if possible.
     */
    val unconfined: CoroutineDispatcher get() = provider.unconfined

    /**
     * Method sets provider for dispatchers
     */
    fun set(provider: DispatcherProvider) {
        // Takes effect for every later read of main, default, IO and unconfined.
        CoroutineDispatcherProvider.provider = provider
    }

    /**
     * Each property mirrors the matching Dispatchers member, which DefaultProvider returns.
     */
    interface DispatcherProvider {

        /**
         * @see [Dispatchers.Main]
         */
        val main: CoroutineDispatcher

        /**
         * @see [Dispatchers.Default]
         */
        val default: CoroutineDispatcher

        /**
         * @see [Dispatchers.IO]
         */
        val io: CoroutineDispatcher

        /**
         * Returns the [CoroutineDispatcher] that prevents dispatching coroutines
         * (i.e., switching to another thread) if possible.
         *
         * @see [Dispatchers.Unconfined]
         */
        val unconfined: CoroutineDispatcher
    }

    class DefaultProvider : DispatcherProvider {
        /**
         * The Dispatchers values are read once, when this provider is created.
         */
        private val mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main

        private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

        private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

        private val unconfinedDispatcher: CoroutineDispatcher = Dispatchers.Unconfined

        override val default: CoroutineDispatcher
            get() = defaultDispatcher

        override val io: CoroutineDispatcher
            get() = ioDispatcher

        /**
         * The override may narrow the type to MainCoroutineDispatcher, which exposes members such
         * as immediate.
         */
        override val main: MainCoroutineDispatcher
            get() = mainDispatcher

        override val unconfined: CoroutineDispatcher
            get() = unconfinedDispatcher
    }
}
