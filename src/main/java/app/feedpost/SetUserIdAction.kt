package app.feedpost

import app.core.result.Result2
import app.feedpost.FeedMediaPostWidgetStateModelImpl
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

fun FeedMediaPostWidgetStateModelImpl.setUserId() {
    scope.launch(dispatcherProvider.default) {
        // updateAndGet may rerun this lambda on a contended update, calling both use cases again.
        state.updateAndGet {
            it.copy(
                // A failed lookup leaves the id empty.
                userId = when (val result = getUserIdUseCase()) {
                    is Result2.Success -> result.data
                    is Result2.Error -> ""
                },
                aliasId = when (val result = getAliasIdUseCase()) {
                    is Result2.Success -> result.data
                    is Result2.Error -> ""
                }
            )
        }
    }
}
