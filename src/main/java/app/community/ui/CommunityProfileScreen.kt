/*
 * Renders a community profile from two view models: CommunityProfileViewModel supplies the
 * profile, membership and sharing state, and ContentModerationViewModelImpl supplies moderation
 * state, paging data and error events. Both state flows are collected here. Every user action goes
 * back as a view model call, either directly or through small action wrappers built around a view
 * model. When the community is not found, the whole profile is replaced by a message screen;
 * otherwise a header and details slot sits above a tab slot. Dialogs, the loading overlay and the
 * share handler come after both branches, so they depend only on state flags and not on which
 * branch ran.
 */
package app.community.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.button.ButtonModel
import app.ui.button.FilledActionButton
import com.zalroria.coto.domain.models.community.JoiningTypeKind
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.models.CommunityProfileType
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.ContentModerationViewModelImpl
import com.zalroria.coto.presentation.general.models.isNotNull
import components.ContentCard
import components.MessageScreen
import dialog.AppAlertDialog
import app.profile.ProfileHeader
import app.profile.ProfileHeaderType
import loading.LoadingOverlay
import app.ui.model.JoinActionResolver
import app.layout2.TwoSlotColumn
import app.layout2.rememberProfileScaffoldState
import app.ui.compositions.ShareLinkHandler
import app.tabs.TabRow
import app.tabs.TabViewConfig
import app.tabs.TabViewItem
import ui.theme.LocalEveColors
import toolbar.ToolbarScreen
import tooltip.Tooltip
import tooltip.TooltipOffset
import tooltip.TooltipPosition
import app.general.extensions.ScreenEvent2
import app.general.extensions.copyToClipboard
import app.general.extensions.showToast
import world.eve.coto.R

@Composable
fun CommunityProfileScreen(
    modifier: Modifier = Modifier,
    model: CommunityProfileViewModel = viewModel(),
    impl: ContentModerationViewModelImpl = viewModel(),
) {

    // The by delegate unwraps the State, so state is the current profile value; state2 below keeps
    // the State wrapper and is read through .value instead.
    val state by model.state.collectAsState()

    val state2 = impl.state.collectAsState()

    val context = LocalContext.current
    val scaffoldState = rememberProfileScaffoldState()

    // The effect restarts only when screenEvent changes. Only ErrorStateMessage shows a toast and is
    // reported back through onScreenEventShown; other event kinds are left untouched.
    LaunchedEffect(state2.value.screenEvent) {
        // This reads the value again inside the coroutine; it is the same value as the key that
        // started this run.
        val screenEvent = state2.value.screenEvent
        if (screenEvent is ScreenEvent2.ErrorStateMessage) {
            context.showToast(screenEvent.messageRes, screenEvent.message)
            // This is called only after the toast, so the view model hears about an error event
            // once per effect run with that key.
            impl.onScreenEventShown()
        }
    }

    // These are copied into locals so they can serve as remember keys for the tab list below.
    val communityRules = state.communityRules
    val isOwner = state.isOwner

    if (state.isCommunityNotFound) {
        // Both the message screen's button and the toolbar's back action call onBackClicked, so
        // this branch has a single exit path.
        ToolbarScreen(
            {
                MessageScreen(
                    state.errorMessage,
                    "",
                    stringResource(R.string.label_ok),
                    { model.onBackClicked() },
                    Modifier.fillMaxSize()
                )
            },
            model::onBackClicked,
            modifier
        )
    } else {

        // The moderation tab is only offered to the community owner
        val tabs = remember(communityRules, isOwner) {
            // listOfNotNull drops the null entry, so a non-owner gets one tab (rules) and an owner
            // gets two (rules, then moderation), in that order.
            listOfNotNull(
                TabViewItem(
                    title = context.getString(R.string.rules),
                    content = { _ ->
                        ContentCard(
                            Modifier.padding(16.dp),
                            content = { Text(communityRules) }
                        )
                    }
                ),
                if (isOwner) {
                    // The content lambda asks impl for its paging flow and refresh timestamp flow
                    // each time the tab content composes, not when this list is built.
                    TabViewItem(
                        title = context.getString(R.string.content_moderation),
                        content = { _ ->
                            ContentModerationListTab(
                                impl.getContentModerationPagingDataFlow(),
                                ContentModerationAction(impl),
                                refreshTrigger = impl.getTriggerRefreshTimestampFlow()
                            )
                        }
                    )
                } else {
                    null
                },
            )
        }

        TwoSlotColumn(
            scaffoldState,
            firstSlot = {
                Column {
                    // Each string falls back to empty while community is null, and the secondary
                    // action is shown only for the owner.
                    ProfileHeader(
                        state.community?.avatar.orEmpty(),
                        state.community?.title.orEmpty(),
                        ProfileHeaderType.COMMUNITY,
                        coverImageUrl = state.community?.coverImage.orEmpty(),
                        onPrimaryActionClick = { model.onBackClicked() },
                        showSecondaryAction = state.isOwner,
                        onSecondaryActionClick = EditCommunityScreenAction(model),
                        onTertiaryActionClick = AlertDialogShowAction(model)
                    )

                    Column(modifier = Modifier.padding(horizontal = 24.dp)) {
                        state.community?.let {
                            // Details appear only once community is non-null; the members callback
                            // forwards to onMembersClicked.
                            CommunityDetails(it, { model.onMembersClicked() })
                        }

                        // Only the two listed profile types get an action row; any other type
                        // renders none.
                        when (state.communityProfileType) {
                            is CommunityProfileType.NonMemberCommunityProfile -> {
                                // The label depends on participation state. MemberResolver and any
                                // unlisted resolver fall back to the joining-type text,
                                // UnknownStateResolver yields an empty label, and
                                // CancelStateResolver offers to cancel the request. For example, a
                                // CLOSED community in any state other than unknown or cancel reads
                                // request to join.
                                val buttonText = when (state.participationState) {
                                    JoinActionResolver.MemberResolver ->
                                        getJoinActionText(state.community?.joiningType?.kind)

                                    JoinActionResolver.UnknownStateResolver -> ""
                                    JoinActionResolver.CancelStateResolver -> stringResource(R.string.cancel_request)
                                    else ->
                                        getJoinActionText(state.community?.joiningType?.kind)
                                }
                                // The click goes to JoinCancelRequestAction built on the view
                                // model, whatever the label reads.
                                FilledActionButton(
                                    ButtonModel.Label(buttonText),
                                    JoinCancelRequestAction(model),
                                    Modifier.fillMaxWidth().height(48.dp)
                                )
                                Spacer(
                                    modifier = Modifier.height(24.dp)
                                )
                            }

                            is CommunityProfileType.MemberCommunityProfile -> {
                                // Every member action is a wrapper built on the same view model;
                                // owner status and the add-user tooltip text and visibility come
                                // straight from state.
                                MemberActions(
                                    state.isOwner,
                                    state.addUserTooltipText,
                                    state.showAddUserTooltip,
                                    AddMembersClickedAction(model),
                                    TooltipDismissedAction(model),
                                    CommunityFeedNavigationOn(model),
                                    DashboardClickedAction(model),
                                    InviteButtonClickedAction(model),
                                    MuteClickedAction(model)
                                )
                                Spacer(
                                    modifier = Modifier.height(8.dp)
                                )
                            }

                            else -> {}
                        }

                        // The link row and its tooltip are skipped when the URL is null or empty.
                        // Tapping the tooltip text calls onTooltipDismissed, and the copy button
                        // calls onShareClicked.
                        if (!state.community?.communityUrl.isNullOrEmpty()) {
                            Tooltip(
                                state.tooltipVisible,
                                TooltipPosition.Bottom,
                                tooltip = { Text(state.tooltipText, Modifier.clickable { model.onTooltipDismissed() }) },
                                offset = TooltipOffset(y = (-8).dp),
                                tipOffset = TooltipOffset(),
                                content = {
                                    CommunityLink(
                                        state.community?.communityUrl.orEmpty(),
                                        onCopyClick = { model.onShareClicked() }
                                    )
                                }
                            )
                        }
                    }
                }
            },
            secondSlot = {
                if (state.community.isNotNull()) {
                    val backgroundColor = LocalEveColors.current.accent
                    // Each composition of this slot makes a fresh mutable copy of the remembered
                    // list, so the remembered list itself is never handed to TabRow.
                    TabRow(
                        TabViewConfig(
                            tabs = tabs.toMutableList(),
                            backgroundColor = backgroundColor,
                            isScrollable = true
                        )
                    )
                }
                if (state.showUpcomingFeatureDialog.first) {
                    // showUpcomingFeatureDialog is a pair: first is the visibility flag, and
                    // second is a string resource id resolved here into the feature name shown in
                    // the message.
                    UpcomingFeatureDialog(
                        stringResource(state.showUpcomingFeatureDialog.second),
                        ResetUpcomingFeatureDialogAction(model)
                    )
                }
            }
        )
    }

    // This sits outside the not-found branch, so this dialog and the ones below can show over
    // either screen.
    if (state.showAlertDialog) {
        // Confirming calls onLeaveClicked; cancelling passes false to onShowAlertDialog.
        LeaveCommunityDialog(
            onConfirm = {
                model.onLeaveClicked()
            },
            onDismiss = {
                model::onShowAlertDialog.invoke(false)

            }
        )
    }

    if (state2.value.isShowApproveWarning) {
        // The approve and decline warnings reuse one dialog; only the right button label, title,
        // message and callback differ, and cancel sends false to the matching show method.
        ContentModerationDialog(
            onCancelClick = {
                impl::onShowApproveAlertDialog.invoke(false)
            },
            onApproveClick = impl::onApproveAction,
            rightText = stringResource(R.string.approve),
            title = stringResource(R.string.content_approve_title),
            message = stringResource(R.string.content_approve_message),
        )
    }

    if (state2.value.isShowDeclineWarning) {
        // Here onApproveClick is bound to onDeclineAction; in ContentModerationDialog that
        // parameter is simply the right button's callback.
        ContentModerationDialog(
            onCancelClick = {
                impl::onShowDeclineAlertDialog.invoke(false)

            },
            onApproveClick = impl::onDeclineAction,
            rightText = stringResource(R.string.reject),
            title = stringResource(R.string.content_reject_title),
            message = stringResource(R.string.content_reject_message),
        )
    }

    if (state.isLoading) {
        // The overlay shows whenever isLoading is true, in either branch.
        LoadingOverlay()
    }

    // The handler gets the share request state and reports completion through shareCompleted. Its
    // clipboard callback copies the given text using the toast message and clipboard flag from
    // state, and hideLoading is the loading flag itself.
    ShareLinkHandler(
        state.shareLinkRequestState,
        model::shareCompleted,
        { context.copyToClipboard(it, state.copyToastMessage, state.shareLinkToClipboard) },
        hideLoading = state.isLoading
    )
}

/**
 * Asks the user to confirm leaving, built as non-cancelable. The left leave button is in accent
 * and runs onConfirm; the right cancel button is in coral and runs onDismiss.
 */
@Composable
private fun LeaveCommunityDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    AppAlertDialog(
        title = stringResource(R.string.are_you_sure_you_want_to_leave_community),
        message = stringResource(id = R.string.leave_community_message),
        cancelable = false,
        leftButtonColor = LocalEveColors.current.accent,
        rightButtonColor = LocalEveColors.current.getCoralFF7A6A(),
        leftButtonText = stringResource(R.string.leave),
        onLeftButtonClick = onConfirm,
        rightButtonText = stringResource(R.string.cancel),
        onRightButtonClick = onDismiss
    )
}

/**
 * Shared confirmation dialog for moderation. onCancelClick goes to the coral left button, which
 * gets no text from here, while the caller's label and onApproveClick go to the highlighted right
 * button in accent.
 */
@Composable
fun ContentModerationDialog(
    onApproveClick: () -> Unit,
    onCancelClick: () -> Unit,
    rightText: String,
    title: String,
    message: String,
) {
    AppAlertDialog(
        title = title,
        message = message,
        cancelable = false,
        leftButtonColor = LocalEveColors.current.getCoralFF7A6A(),
        rightButtonColor = LocalEveColors.current.accent,
        highlightRightButton = true,
        onLeftButtonClick = onCancelClick,
        rightButtonText = rightText,
        onRightButtonClick = onApproveClick
    )
}

/**
 * Tells the user a feature is still in development by formatting featureName into the message
 * resource. The icon is hidden, and only the right understand button is wired, to onDismiss.
 */
@Composable
internal fun UpcomingFeatureDialog(
    featureName: String,
    onDismiss: () -> Unit,
) {
    AppAlertDialog(
        title = stringResource(R.string.upcoming_feature_title),
        message = stringResource(id = R.string.feature_in_development_message, featureName),
        modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp),
        showIcon = false,
        leftButtonText = "",
        rightButtonText = stringResource(R.string.understand),
        onRightButtonClick = onDismiss
    )
}

/**
 * Maps a joining type to the join button label: CLOSED gives request to join, while null and every
 * other kind give join. It is composable because stringResource needs a composition.
 */
@Composable
private fun getJoinActionText(joiningType: JoiningTypeKind?): String {
    return when (joiningType) {
        JoiningTypeKind.CLOSED -> stringResource(R.string.request_to_join)
        else -> stringResource(R.string.join)
    }
}
