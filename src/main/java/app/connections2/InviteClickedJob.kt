/*
 * Publishes a share link for the id taken from fetchSearchText through updateShareTo, moving from
 * Empty2 to Success(url), or to Idle when no link is available.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel
import app.core.result.Result2
import data.remote.LoadResult
import timber.log.Timber

internal suspend fun InviteClickedJob(viewModel: ConnectionsSearchViewModel) {
    viewModel.updateShareTo(LoadResult.Empty2)
    val userId = viewModel.fetchSearchText()
    if (userId.isEmpty()) {
        Timber.i("UserId is empty. Can't open share menu")
        viewModel.updateShareTo(LoadResult.Idle)
        return
    }
    // A Failure maps to an empty url, so it ends in Idle just like a successful but empty link.
    val url = when (val data = viewModel.connectionsHandler.userRepository.getShareLink(userId)) {
        is Result2.Failure -> ""
        is Result2.Success -> data.value.url
    }
    if (url.isEmpty()) {
        viewModel.updateShareTo(LoadResult.Idle)
    } else {
        viewModel.updateShareTo(LoadResult.Success(url))
    }
}
