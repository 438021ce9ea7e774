/*
 * Stores the repository's user id in the view model's user state and keeps the other state fields.
 */
package selectcommunity.viewmodel.coroutines

import app.core.result.Result
import com.zalroria.coto.features.communityfeed.selectcommunity.presentation.viewmodel.SelectCommunityPageViewModelImp
import kotlinx.coroutines.flow.update

internal class UserIdUpdater(private val viewModel: SelectCommunityPageViewModelImp) {
    suspend fun update() {
        // A concurrent state change reruns this lambda and the repository call.
        viewModel.userState.update { state ->
            viewModel.communityRepository.getUserId().let {
                // A failure yields an empty id, which replaces any earlier one.
                val userId = when(it) {
                    is Result.Success -> it.value
                    is Result.Failure -> ""
                }
                state.copy(userId = userId)
            }
        }
    }
}
