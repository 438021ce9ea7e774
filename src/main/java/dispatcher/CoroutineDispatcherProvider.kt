package dispatcher

/** The dispatcher provider under the name that callers in this package use. */
typealias CoroutineDispatcherProvider = app.core.dispatcher.CoroutineDispatcherProvider2
