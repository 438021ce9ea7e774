package app.communityinfo.ui

import kotlinx.coroutines.CoroutineScope

class ScrollToTopCoroutine(val listState: n1.c3_2) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is unused; this finishes when listState.i() returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        listState.i()
    }
}
