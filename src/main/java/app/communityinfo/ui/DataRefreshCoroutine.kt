/*
 * A suspend function object that, when run in a coroutine, requests focus on its FocusRequester
 * and ignores the scope.
 */
package app.communityinfo.ui

import kotlinx.coroutines.CoroutineScope

class DataRefreshCoroutine(
    val dataSource: androidx.compose.ui.focus.FocusRequester,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        dataSource.requestFocus()
    }
}
