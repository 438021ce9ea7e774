/*
 * Tab selection callback that writes the chosen index directly into the community view model's
 * tabIndexState.
 */
package app.ui.connections

import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserCommunityTabViewModel

class TabIndexChangeHandler(
    private val viewModel: UserCommunityTabViewModel
) : Function1<Int, Unit> {
    override fun invoke(tabIndex: Int) {
        viewModel.tabIndexState.value = tabIndex
    }
}
