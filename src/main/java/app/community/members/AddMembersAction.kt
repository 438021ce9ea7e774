package app.community.members

import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel

/** Starts the add-members flow from the member list. */
internal class AddMembersAction(private val viewModel: CommunityProfileViewModel) : () -> Unit {
    override fun invoke() {
        // Every invocation passes the same fixed "member_list" argument. Nothing varies per call.
        viewModel.onAddMembersClicked("member_list")
    }
}
