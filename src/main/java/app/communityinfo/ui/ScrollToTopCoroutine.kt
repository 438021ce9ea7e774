/*
 * A suspend function object that hides its ModalBottomSheetState when invoked and ignores the
 * scope.
 */
package app.communityinfo.ui

import kotlinx.coroutines.CoroutineScope

class ScrollToTopCoroutine(val listState: androidx.compose.material.ModalBottomSheetState) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        listState.hide()
    }
}
