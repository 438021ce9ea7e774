/*
 * Exposes main, I/O and default coroutine contexts so callers pick them by role.
 */
package app.core.dispatcher

import kotlin.coroutines.CoroutineContext

interface CoroutineDispatcherProvider2 {
    val main: CoroutineContext
    val io: CoroutineContext
    val default: CoroutineContext
}
