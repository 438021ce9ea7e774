/*
 * Collects comment events from the view model's event bus until its coroutine is cancelled. A
 * refresh resets the paging source, a changed share request updates the share state unless it
 * failed, and any other event is only logged.
 */
package globalsearch.viewmodel

import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import data.remote.LoadResult
import app.event.CommentEvent
import timber.log.Timber

internal class ObservePostEventsCoroutine(
    private val viewModel: GlobalSearchViewModelImpl,
) {
    suspend operator fun invoke() {
        viewModel.eventBus.flow.collect { event ->
            when (event) {
                is CommentEvent.CommentRefresh -> {
                    Timber.i("feed refresh event for post")
                    // Every refresh event passes status = true.
                    viewModel.resetPagingDataSource(status = true)
                }

                is CommentEvent.CommentRequestChanged -> {
                    Timber.i("Share Post event")

                    // Failed share requests leave share state untouched; return@collect ends only this
                    // lambda call.
                    if (event.requestState is LoadResult.Failure) {
                        return@collect
                    }

                    // This line runs only for request states that are not LoadResult.Failure,
                    // together with the event's flag.
                    viewModel.updateShareTo(event.requestState, event.flag)
                }

                else -> {
                    // Unknown events are logged but change no state.
                    Timber.i("Unhandled Event for $event")
                }
            }
        }
    }
}
