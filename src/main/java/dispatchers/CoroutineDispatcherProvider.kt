package dispatchers

/** The dispatcher provider under the names that callers in this package use. */
typealias CoroutineDispatcherProvider = app.core.dispatcher.CoroutineDispatcherProvider2
typealias DispatcherProvider = app.core.dispatcher.CoroutineDispatcherProvider2
