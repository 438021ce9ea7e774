/*
 * Combines the share request and the closing of the share sheet into one callback, acting on a
 * view model and a Compose state that the caller owns.
 */
package app.community.members

import androidx.compose.runtime.MutableState
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel

/** Shares the community and hides the share sheet. */
internal class ShareDismissAction(
    private val viewModel: CommunityProfileViewModel,
    private val shareSheetVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        viewModel.onShareClicked()
        // Runs after onShareClicked returns; writing false to the caller's state hides the sheet
        // wherever that state is read.
        shareSheetVisible.value = false
    }
}
