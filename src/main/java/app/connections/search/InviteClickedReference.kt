/*
 * Handles a tap on a contact suggestion's invite button by logging it and starting
 * InviteClickedJob with the view model in the view model's scope.
 */
package app.connections.search

import androidx.lifecycle.viewModelScope
import app.connections2.InviteClickedJob
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class InviteClickedReference(
    private val viewModel: ConnectionsSearchViewModel,
) : () -> Unit {
    override fun invoke() {
        Timber.i("Invite of a contact clicked. Opening native share menu")
        // No dispatcher is passed here, unlike the other actions, so the coroutine runs with the
        // scope's own context.
        viewModel.viewModelScope.launch { InviteClickedJob(viewModel) }
    }
}
