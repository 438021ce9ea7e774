/*
 * Click callback that forwards to onEditButtonClicked only when built with editable set to true;
 * otherwise each call does nothing.
 */
package app.ui.connections

import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserProfileViewModel

class EditButtonClickAction(
    private val editable: Boolean,
    private val viewModel: UserProfileViewModel
) : Function0<Unit> {
    override fun invoke() {
        if (editable) {
            viewModel.onEditButtonClicked()
        }
    }
}
