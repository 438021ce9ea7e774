/*
 * Wraps another paging flow and re-emits each PagingData it yields, unchanged and in order. Every
 * collect call starts a new collection of the upstream.
 */
package app.connections2

import androidx.paging.PagingData
import com.zalroria.coto.domain.models.user.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PaginatedUsersFlow(private val upstream: Flow<PagingData<User>>) : Flow<PagingData<User>> {

    override suspend fun collect(collector: FlowCollector<PagingData<User>>) {
        upstream.collect{ emittedValue -> collector.emit(emittedValue) }
    }
}
