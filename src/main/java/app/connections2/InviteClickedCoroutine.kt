/*
 * Builds the invite share text. The share state is set to Empty2 while the work runs, then ends as
 * Success with the link text, or goes back to Idle.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel
import data.remote.LoadResult
import app.core.result.Result2
import timber.log.Timber

class InviteClickedCoroutine(
    private val viewModel: ConnectionsTabAllViewModel,
) {
    operator suspend fun invoke() {
        viewModel.updateShareTo(LoadResult.Empty2)
        val userId = viewModel.fetchShareLink()
        // An empty id stops here, before any repository call.
        if (userId.isEmpty()) {
            Timber.i("UserId is empty. Can't open share menu")
            viewModel.updateShareTo(LoadResult.Idle)
            return
        }
        val res = viewModel.clipboardHelper.userRepository.getShareLink(userId)
        val data =
            when (res) {
                is Result2.Failure -> ""
                is Result2.Success -> res.value.urlWithMessageWithSplitter
            }
        if (data.isEmpty()) {
            viewModel.updateShareTo(LoadResult.Idle)
        } else {
            viewModel.updateShareTo(LoadResult.Success(data))
        }
    }
}
