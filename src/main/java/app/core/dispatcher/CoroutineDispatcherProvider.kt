package app.core.dispatcher

/** The dispatcher provider under the other names that callers use. */
typealias CoroutineDispatcherProvider = CoroutineDispatcherProvider2
typealias DispatcherProvider = CoroutineDispatcherProvider2
