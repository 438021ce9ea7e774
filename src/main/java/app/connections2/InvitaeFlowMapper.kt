/*
 * Pass-through Flow of paged invites: each collect starts collecting the upstream flow and
 * forwards every PagingData value to the caller's collector unchanged.
 */
package app.connections2

import androidx.paging.PagingData
import com.zalroria.coto.apis.contacts.main.domain.models.ContactInvitae
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InvitaeFlowMapper(private val upstream: Flow<PagingData<ContactInvitae>>):
    Flow<PagingData<ContactInvitae>> {
    override suspend fun collect(collector: FlowCollector<PagingData<ContactInvitae>>) {
        upstream.collect(InvitaeFlowCollector(collector))
    }

    /**
     * Forwards each emitted page batch as it is, with no mapping or filtering.
     */
    class InvitaeFlowCollector(private val collector: FlowCollector<PagingData<ContactInvitae>>):
        FlowCollector<PagingData<ContactInvitae>> {
        override suspend fun emit(value: PagingData<ContactInvitae>) {
            collector.emit(value)
        }

    }
}
