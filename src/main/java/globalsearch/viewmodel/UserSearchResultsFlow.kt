/*
 * Turns a paged stream of users into paged card states. Each user is mapped through
 * UserCardStateMapper. The card is flagged as the viewer's own profile when the user's id matches
 * the userId held in view state, which FetchUserIdJob fills in. Each card is wired to new click
 * handlers bound to the same view model.
 */
package globalsearch.viewmodel

import androidx.paging.PagingData
import androidx.paging.map
import app.userlist.mapper.UserCardStateMapper
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import com.zalroria.coto.presentation.general.models.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class UserSearchResultsFlow(
    private val upstream: Flow<PagingData<User>>,
    private val viewModel: GlobalSearchViewModelImpl,
) : Flow<PagingData<State>> {
    override suspend fun collect(collector: FlowCollector<PagingData<State>>) {
        upstream.collect { pagingData ->
            collector.emit(
                pagingData.map { user ->
                    Timber.i("mapToMemberList")

                    // The id is read when each item is mapped, not when collection starts. Items
                    // mapped before FetchUserIdJob has stored the id compare against whatever
                    // value is there at that time. For example, a stored "" against a user id
                    // "abc" yields false.
                    val isCurrentUser =
                        viewModel.viewState.value.userId == user.id

                    // A new set of six handler objects is created for each card. All of them
                    // forward to the shared view model, and mutual friend counts are always shown.
                    UserCardStateMapper.toCardState(
                        response = user,
                        model = viewModel.pagingHandler,
                        isMyProfile = isCurrentUser,
                        onConnect = ConnectClickHandler(viewModel),
                        onItemClick = ItemClickHandler(viewModel),
                        onDisconnect = DisconnectClickHandler(viewModel),
                        onWithdraw = WithdrawClickHandler(viewModel),
                        onAccept = AcceptUserConnectionClickHandler(viewModel),
                        onReject = RejectUserConnectionClickReference(viewModel),
                        displayMutualFriendCount = true,
                    )
                },
            )
        }
    }
}
