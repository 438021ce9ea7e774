/*
 * Adapts a flow of user pages into a flow of checkable State pages. Each collection starts one
 * collection of the upstream flow, and every upstream emission produces exactly one downstream
 * emission.
 */
package app.community.invite

import androidx.paging.PagingData
import androidx.paging.map
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.communityprofile.addmembers.presentation.InviteMembersToCommunityViewModel
import com.zalroria.coto.presentation.general.models.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * MappedUserListFlow class extends [Flow]
 *
 * Override [collect] to map [User] to [State]
 * [State] is a check-able list item.
 */
class MappedUserListFlow(
    private val viewModel: InviteMembersToCommunityViewModel,
    private val upstreamFlow: Flow<PagingData<User>>,
) : Flow<PagingData<State>> {
    override suspend fun collect(
        collector: FlowCollector<PagingData<State>>,
    ) {
        upstreamFlow.collect(object : FlowCollector<PagingData<User>> {
            override suspend fun emit(value: PagingData<User>) {
                // Items are mapped through the view model, so its current selection state decides
                // how each user appears.
                collector.emit(value.map { viewModel.mapToCheckableList(user = it) })
            }
        })
    }
}
