package app.compose

/** A value that Compose reads and observes: Compose's own State under the name the navigation effect uses. */
typealias State2<T> = androidx.compose.runtime.State<T>
