/*
 * Declares a contract for running suspend work with retry, turning a Result2 into success or error
 * callbacks, and exposing a string state and a screen outcome as mutable state flows; its
 * companion offers shortcut calls that forward to collectResult and setPageWindow.
 */
package app.userlist.flow

import kotlinx.coroutines.flow.MutableStateFlow
import app.core.result.Result2
import result.ScreenOutcome

interface ResultFlowSource<T> {
    val state: MutableStateFlow<String>
    val events: MutableStateFlow<ScreenOutcome>

    fun setPageWindow(currentIndex: Int, pageSize: Int)
    fun submitQuery(query: String)
    suspend fun runWithRetry(block: suspend () -> Unit)
    suspend fun refreshWithRetry(block: suspend () -> Unit)
    suspend fun collectResult(
        block: suspend () -> Result2<T>,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit
    )

    fun reset()


    // Default arguments: errors are ignored, the page size is 10.
    companion object CollectDefaults {

        // Any failure handed to the error callback is dropped, so the caller reacts only to
        // successes.
        suspend fun <T> collectResultDefault(
            flowSource: ResultFlowSource<T>,
            block: suspend () -> Result2<T>,
            onSuccess: (T) -> Unit
        ) {
            flowSource.collectResult(
                block,
                onSuccess,

                IgnoreThrowable.instance
            )
        }

        fun setDefaultPageWindow(flowSource: ResultFlowSource<*>, currentIndex: Int) {
            flowSource.setPageWindow(currentIndex, 10)
        }
    }
}
