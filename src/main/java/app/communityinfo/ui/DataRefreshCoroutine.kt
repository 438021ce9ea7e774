package app.communityinfo.ui

import kotlinx.coroutines.CoroutineScope

class DataRefreshCoroutine(
    val dataSource: f2.x_2,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is unused; this only suspends until dataSource.b() returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        dataSource.b()
    }
}
