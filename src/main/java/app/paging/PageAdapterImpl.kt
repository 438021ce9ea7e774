/*
 * Gates paged loads on three pieces of shared state: a text cursor in state, a ScreenOutcome in
 * events and the loadAllowed flag. collectResult checks these, runs the block and moves events
 * before and after it. setPageWindow and submitQuery advance the cursor, while runWithRetry,
 * refreshWithRetry and reset rewind it or reopen loading before the next block runs.
 */
package app.paging

import app.core.result.Result2
import app.userlist.flow.ResultFlowSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import result.ScreenOutcome
import timber.log.Timber

class PageAdapterImpl<T : Any> : ResultFlowSource<T> {

    override val state = MutableStateFlow("")
    override val events = MutableStateFlow<ScreenOutcome>(ScreenOutcome.Idle)

    /**
     * Set by setPageWindow, by both retry calls and by reset; while it is false, submitQuery
     * ignores new cursors.
     */
    private var loadAllowed = false

    override suspend fun collectResult(
        block: suspend () -> Result2<T>,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit
    ) {

        Timber.i("Entered onLoad")

        // Load the first page, or a further page only while more data may follow and nothing else is loading
        if (
            state.value != "" &&
            (state.value.isEmpty() || !loadAllowed || events.value !is ScreenOutcome.Loading)
        ) {
            // The load runs only when the cursor is blank, or when loading is allowed and events
            // is Loading; for example, cursor "abc" with events Success returns here.
            return
        }

        // A blank cursor sets Success and a non-blank one sets Empty2, before the block runs.
        events.update {
            if (state.value.isEmpty())
                ScreenOutcome.Success
            else
                ScreenOutcome.Empty2
        }

        when (val result = block()) {
            is Result2.Success -> {
                onSuccess.invoke(result.value)

                events.update {
                    ScreenOutcome.Loading
                }
            }

            is Result2.Failure -> {
                Timber.w(result.error)
                onError.invoke(result.error)
                events.update {
                    // A failed first page shows its error (the list offers a retry); a failed
                    // later page becomes Cancelled.
                    if (state.value.isEmpty())
                        ScreenOutcome.Failure(result.error)
                    else
                        ScreenOutcome.Cancelled
                }
            }
        }
    }

    override suspend fun runWithRetry(block: suspend () -> Unit) {
        state.update { "" }
        loadAllowed = true
        events.update {
            ScreenOutcome.Idle
        }
        block.invoke()
    }

    override fun setPageWindow(dataCount: Int, pageSize: Int) {
        // With pageSize 20, a result of 20 items allows another load, and a result of 7 does not.
        loadAllowed = dataCount >= pageSize
    }

    override fun submitQuery(cursor: String) {
        if (!loadAllowed)
            return

        state.update { cursor }
    }

    /**
     * Unlike runWithRetry, this keeps the current cursor and sets Loading rather than Idle.
     */
    override suspend fun refreshWithRetry(block: suspend () -> Unit) {
        loadAllowed = true
        events.update {
            ScreenOutcome.Loading
        }
        block.invoke()
    }

    override fun reset() {
        state.update { "" }
        events.update { ScreenOutcome.Loading }
        loadAllowed = false
    }
}
