package app.ui.connections

import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel

/**
 * Handles tab index changes in the connection tab by updating the ViewModel's tab index state.
 *
 * @property viewModel The [UserConnectionTabViewModel] that holds the mutable tab index state.
 */
class TabIndexChangeAction(private val viewModel: UserConnectionTabViewModel) : (Int) -> Unit {
    /**
     * Writes p1 as given, with no range check against the number of tabs.
     */
    override fun invoke(p1: Int) {
        viewModel.tabIndexState.value = p1
    }
}
