/*
 * Builds the user profile screen from three view models: the profile itself, its connections tab
 * and its communities tab, each read as collected state. The profile's type decides which top-bar
 * controls and main actions appear. Being the owner adds the rewards, NFT and terms links and the
 * received and sent request lists. Taps go back to the view models, whose state changes redraw the
 * screen; remembered local state keeps only the open menu, the chosen tab and the web page shown
 * in a sheet. Dialogs, the web sheet and the loading overlay sit over the scrolling content in one
 * Box.
 */
package app.ui.connections

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.general.extensions.ScreenEvent2
import app.general.extensions.showToast
import app.toolbar.state.ToolbarState
import app.ui.button.BackIconButton
import app.ui.button.OverflowIconButton
import app.ui.button.SettingsIconButton
import app.ui.model.KebabAction
import app.webdialog.AlertDialog
import app.webdialog.CustomBottomSheetDialog
import coil.compose.AsyncImage
import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.UserCommunityCardState
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.models.UserProfileState.ProfileType
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserCommunityTabViewModel
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserProfileViewModel
import com.zalroria.coto.presentation.general.models.State
import loading.LoadingOverlay
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * A user's profile (the signed-in user's own when no user id is given): picture, name and
 * description; edit, settings and invite on one's own profile, connect or withdraw and the report
 * and block menu on another's; the loyalty, rewards and NFT links; and the connections and
 * communities tabs of that user.
 */
@Composable
fun UserProfileScreen(
    userProfileViewModel: UserProfileViewModel,
    userConnectionTabViewModel: UserConnectionTabViewModel,
    userCommunityTabViewModel: UserCommunityTabViewModel,
) {
    // Each view model's state flow is collected here, so a change in any of them recomposes the
    // whole screen.
    val state by userProfileViewModel.state.collectAsState()
    val connectionState by userConnectionTabViewModel.state.collectAsState()
    val communityState by userCommunityTabViewModel.state.collectAsState()
    val context = LocalContext.current
    val user = state.user
    // Only OwnerProfile counts as one's own profile; every other type, None included, is treated
    // as another's here.
    val isOwner = state.profileType == ProfileType.OwnerProfile
    var showMenu by remember { mutableStateOf(false) }
    // Index 0 is the connections tab and 1 the communities tab. Plain remember keeps the choice
    // across recompositions but not across a configuration change.
    var selectedTab by remember { mutableStateOf(0) }
    // A page of the configuration (rewards, NFT, terms) shown in a web sheet: its url and title.
    var webPage by remember { mutableStateOf<Pair<String, String>?>(null) }

    // Keyed on the event, so it runs each time the event changes. Only error messages are handled:
    // a toast is shown, then onScreenEventsShown is called; any other event is left as it is.
    LaunchedEffect(state.screenEvent) {
        val event = state.screenEvent
        if (event is ScreenEvent2.ErrorStateMessage) {
            context.showToast(event.messageRes, event.message)
            userProfileViewModel.onScreenEventsShown()
        }
    }
    // The tabs list the shown user's connections and communities once that user is known; one's
    // own profile also lists the requests received and sent.
    LaunchedEffect(user?.id, isOwner) {
        // Nothing is loaded until the user is known. Being keyed on both the user id and isOwner,
        // the effect reruns if either changes: if the type becomes OwnerProfile only after the id
        // is set, the request lists are loaded on that second run.
        val userId = user?.id ?: return@LaunchedEffect
        userConnectionTabViewModel.updateTabList(userId, ConnectionStatus.CONNECTED)
        if (isOwner) {
            userConnectionTabViewModel.updateTabList(userId, ConnectionStatus.RECEIVED)
            userConnectionTabViewModel.updateTabList(userId, ConnectionStatus.SENT)
        }
        // Communities are asked for with CREATED_JOINED on every profile, own or not.
        userCommunityTabViewModel.getCommunityList(userId, ParticipationStatus.CREATED_JOINED)
    }

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                BackIconButton(stringResource(R.string.back_icon), userProfileViewModel::onBackClicked)
                Spacer(Modifier.weight(1f))
                // Sets the top bar's right side: settings for the owner, the report-and-block menu
                // for any other known type, and nothing for ProfileType.None.
                if (isOwner) {
                    SettingsIconButton(stringResource(R.string.account_setting), SettingsOrMessageClickAction(true, userProfileViewModel))
                } else if (state.profileType != ProfileType.None) {
                    Box {
                        OverflowIconButton(stringResource(R.string.community_menu_options), { showMenu = true })
                        DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                            // The menu list is fetched from the view model each time the open menu
                            // composes. Report and block go to their own view model calls; any
                            // other item runs its own onClick with its action's value. Each tap
                            // first sets the menu to close, then acts.
                            userProfileViewModel.getUserBottomSheetMenuList().forEach { item ->
                                DropdownMenuItem(onClick = {
                                    showMenu = false
                                    when (item.id) {
                                        KebabAction.REPORT -> userProfileViewModel.onReportUserClicked()
                                        KebabAction.BLOCK -> userProfileViewModel.onShowBlockUserAlertDialog()
                                        else -> item.onClick(item.id.value)
                                    }
                                }) { Text(item.title) }
                            }
                        }
                    }
                }
            }
            // Until the user loads, the model is null, and the name and description below show
            // empty strings.
            AsyncImage(
                model = user?.avatarUrl,
                contentDescription = stringResource(R.string.profile_image),
                modifier = Modifier.size(96.dp).clip(CircleShape).align(Alignment.CenterHorizontally),
            )
            Text(user?.userName.orEmpty(), style = LocalTypography.current.h5SemiBold, modifier = Modifier.align(Alignment.CenterHorizontally))
            Text(user?.description.orEmpty(), color = LocalEveColors.current.getGray585858(), modifier = Modifier.align(Alignment.CenterHorizontally))
            Spacer(Modifier.height(16.dp))
            // ProfileActions draws the buttons that match the profile type; the invite label comes
            // from state.
            ProfileActions(state.profileType, state.inviteButtonTitle, userProfileViewModel)
            if (isOwner) {
                // Each of the owner's three links first reports its click to the view model. It
                // then sets webPage to a url from state and a title string, which opens the web
                // sheet further down.
                TextButton(onClick = {
                    userProfileViewModel.loyaltyProgramClicked()
                    webPage = state.cotoRewardsPage to context.getString(R.string.coto_rewards_program)
                }, content = UserProfileComposables.rewardsTextLambda)
                TextButton(onClick = {
                    userProfileViewModel.learnNFTClicked()
                    webPage = state.nftLandingPage to context.getString(R.string.how_to_claim_verification_nft)
                }, content = UserProfileComposables.claimButtonTextLambda)
                TextButton(onClick = {
                    userProfileViewModel.termAndConditionClicked()
                    webPage = state.termsAndConditionForLoyaltyProgram to context.getString(R.string.terms_n_conditions)
                }, content = UserProfileComposables.termsTextLambda)
            }
            // Tab titles carry their counts, e.g. "Connections (12)": the connected count from the
            // connection state and the total from the community state.
            TabRow(selectedTabIndex = selectedTab, backgroundColor = LocalEveColors.current.background) {
                Tab(selected = selectedTab == 0, onClick = { selectedTab = 0 },
                    text = { Text("${stringResource(R.string.connections)} (${connectionState.connectedTabCount})") })
                Tab(selected = selectedTab == 1, onClick = { selectedTab = 1 },
                    text = { Text("${stringResource(R.string.profile_tab_communities)} (${communityState.totalCount()})") })
            }
            if (selectedTab == 0) {
                // Requests received and sent are listed on one's own profile only.
                val tabIndex = if (isOwner) userConnectionTabViewModel.tabIndexState.value else 0
                if (isOwner) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Each sub-tab pairs a label with the index the list choice below expects;
                        // the chosen one is drawn in the accent colour, the rest in grey.
                        listOf(R.string.connected to 0, R.string.profile_tab_received to 1, R.string.profile_tab_sent to 2).forEach { (label, index) ->
                            TextButton(onClick = { TabIndexChangeAction(userConnectionTabViewModel)(index) }) {
                                Text(stringResource(label), color = if (tabIndex == index) LocalEveColors.current.accent else LocalEveColors.current.getGray828282())
                            }
                        }
                    }
                }
                // Index 1 shows received requests, 2 shows sent ones, and anything else, 0
                // included, shows the connected users.
                ProfileListItems(
                    when (tabIndex) {
                        1 -> connectionState.receivedTabList
                        2 -> connectionState.sentTabList
                        else -> connectionState.connectedTabList
                    }
                )
            } else {
                // The communities tab shows one list, whatever the profile type.
                ProfileListItems(communityState.allTabList)
            }
        }
        // Both dialogs are shown purely from state flags, so the view model opens and closes them.
        // Here cancelling calls onDismissBlockDialog and confirming calls onBlockUserClicked.
        if (state.showBlockConfirmationDialog) {
            AlertDialog(
                title = stringResource(R.string.block_user),
                message = stringResource(R.string.block_user_confirmation),
                dismissFirst = true,
                cancelAction = userProfileViewModel::onDismissBlockDialog,
                confirmText = stringResource(R.string.block_user),
                confirmAction = userProfileViewModel::onBlockUserClicked,
            )
        }
        if (state.showUserBlockedDialog) {
            // The success dialog names the blocked user; its only button calls setBlockUserState.
            val blocked = stringResource(R.string.profile_user)
            AlertDialog(
                title = stringResource(R.string.block_success_title, user?.userName.orEmpty()),
                message = stringResource(R.string.block_success_description, blocked),
                confirmAction = userProfileViewModel::setBlockUserState,
            )
        }
        // The sheet stays while webPage is set; its dismissal clears webPage, which removes it.
        webPage?.let { (url, title) ->
            CustomBottomSheetDialog(url = url, toolbarState = ToolbarState.TitleAndCloseButtonState(title), onDismiss = { webPage = null })
        }
        // Drawn last in the Box, so it covers the content while state.isLoading is true.
        if (state.isLoading) LoadingOverlay()
    }
}

/** The profile's main actions, by how the signed-in user stands to the profile's user. */
@Composable
private fun ProfileActions(profileType: ProfileType, inviteButtonTitle: String, viewModel: UserProfileViewModel) {
    // Buttons are centred in the row with 8dp between them.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)) {
        // The owner gets Edit plus the invite button. Open and closed profiles both get Connect,
        // and a requested one gets Withdraw. Pending and connected show plain text only, blocked
        // shows the unblock content, and None leaves the row empty.
        when (profileType) {
            ProfileType.OwnerProfile -> {
                Button(onClick = EditButtonClickAction(true, viewModel)) { Text(stringResource(R.string.edit_profile)) }
                OutlinedButton(onClick = InviteClickReference(viewModel)) {
                    // An empty invite title falls back to the invite_and_earn string.
                    Text(inviteButtonTitle.ifEmpty { stringResource(R.string.invite_and_earn) })
                }
            }
            ProfileType.OpenProfile, ProfileType.CloseProfile ->
                Button(onClick = viewModel::onConnectButtonClicked) { Text(stringResource(R.string.connect)) }
            ProfileType.RequestedProfile ->
                OutlinedButton(onClick = viewModel::onWithdrawClicked) { Text(stringResource(R.string.withdraw)) }
            ProfileType.PendingProfile -> Text(stringResource(R.string.pending_request))
            ProfileType.ConnectedProfile -> Text(stringResource(R.string.connected))
            ProfileType.BlockedProfile -> UnblockButtonContent(Modifier)
            ProfileType.None -> Unit
        }
    }
}

/** The cards of a tab: users with the action their card offers, or communities. */
@Composable
private fun ProfileListItems(items: List<State>) {
    // Items that are neither user nor community cards draw nothing. The index passed to each card
    // callback is the item's position in this list.
    items.forEachIndexed { index, item ->
        when (item) {
            is UserListCardState -> Row(
                Modifier.fillMaxWidth().clickable { item.onClick(item.id) }.padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AsyncImage(item.imageUrl, contentDescription = null, modifier = Modifier.size(40.dp).clip(CircleShape))
                Column(Modifier.weight(1f).padding(horizontal = 8.dp)) {
                    Text(item.name, style = LocalTypography.current.body1Bold)
                    Text(item.description, color = LocalEveColors.current.getGray828282())
                }
                // The trailing action depends on the card's subtype: Connect, Sent (withdraw) or
                // Received (accept and reject); other user cards show none. Every call passes the
                // id, the aliasId and the list index.
                when (item) {
                    is UserListCardState.Connect -> TextButton(onClick = { item.onConnectClick(item.id, item.aliasId, index) }) { Text(stringResource(R.string.connect)) }
                    is UserListCardState.Sent -> TextButton(onClick = { item.onWithdrawClick(item.id, item.aliasId, index) }) { Text(stringResource(R.string.withdraw)) }
                    is UserListCardState.Received -> {
                        TextButton(onClick = { item.onAcceptClick(item.id, item.aliasId, index) }) { Text(stringResource(R.string.accept)) }
                        TextButton(onClick = { item.onRejectClick(item.id, item.aliasId, index) }) { Text(stringResource(R.string.reject)) }
                    }
                    else -> Unit
                }
            }
            is UserCommunityCardState -> Row(
                Modifier.fillMaxWidth().clickable { item.onClick(item.id) }.padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Community rows show the image, the title taking the spare width, and the member
                // count as plain text.
                AsyncImage(item.profileImageUrl, contentDescription = null, modifier = Modifier.size(40.dp).clip(CircleShape))
                Text(item.title, style = LocalTypography.current.body1Bold, modifier = Modifier.weight(1f).padding(horizontal = 8.dp))
                Text(item.totalMembers.toString(), color = LocalEveColors.current.getGray828282())
            }
        }
    }
}
