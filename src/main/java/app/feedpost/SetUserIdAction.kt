/*
 * Loads the user id and alias id on the default dispatcher and writes both into the state in a
 * single update.
 */
package app.feedpost

import app.core.result.Result2
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

fun FeedPostViewModel.setUserId() {
    scope.launch(dispatcherProvider.default) {
        // updateAndGet reruns its lambda when another update lands first, so both use cases can be
        // called more than once.
        state.updateAndGet {
            it.copy(
                // A failed lookup leaves the id empty.
                userId = when (val result = getUserIdUseCase()) {
                    is Result2.Success -> result.value
                    is Result2.Failure -> ""
                },
                userAliasId = when (val result = getAliasIdUseCase()) {
                    is Result2.Success -> result.value
                    is Result2.Failure -> ""
                }
            )
        }
    }
}
