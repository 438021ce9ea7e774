/*
 * Shows the in-app notification list as a paged Compose screen driven by
 * InAppNotificationListViewModel. The screen collects the model's UI state and the pager's events,
 * then renders each notification from state.inAppNotificationList through showNotificationItem.
 * For every item, showNotificationItem first asks the model to build the title with
 * createNotificationUiModel, then fills a NotificationCardState whose callbacks are small handler
 * objects wrapping the model. Error events are consumed by writing NoEvent back into
 * model.uiState, so that flow is shared, writable state and not a read-only stream. Reaching the
 * bottom of the list triggers a refresh action that is given both the model and the pager state.
 */
package app.inappnotification.handlers

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.callbacks.NotificationCardState
import com.zalroria.coto.apis.inappnotification.domain.models.InAppNotificationItem
import com.zalroria.coto.apis.inappnotification.domain.models.NotificationType
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import com.zalroria.coto.ui.compositions.cards.CardComposables
import com.zalroria.coto.ui.compositions.cards.NotificationCard
import kotlinx.coroutines.flow.update
import loading.LoadingOverlay as ProgressLoader
import result.ScreenOutcome
import androidx.compose.foundation.background as backgroundColor
import ui.paging.OnBottomReached
import app.ui.compositions.ShareLinkHandler
import ui.theme.LocalEveColors
import timber.log.Timber
import app.general.extensions.ScreenEvent2 as ScreenEvent
import app.general.extensions.copyToClipboard
import app.general.extensions.showToast
import world.eve.coto.R
import app.util.ContentUtils
import data.remote.LoadResult

/**
 * Entry composable for the screen. The model defaults to viewModel(), so the same instance is
 * returned while the owning ViewModelStoreOwner lives. Screen events, back presses, paging and the
 * share sheet are all routed through that one model.
 */
@Composable
fun InAppNotificationListScreen(
    modifier: Modifier = Modifier,
    model: InAppNotificationListViewModel = viewModel()
) {

    // Delegating with `by` unwraps the latest state value, so every emission of uiState recomposes
    // the readers below.
    val state by model.uiState.collectAsState()
    val context = LocalContext.current
    // Kept as a State object rather than unwrapped. The loader check reads it through .value, and
    // the whole State is handed to ViewModelRefreshAction.
    val pagingState = model.notificationPager.events.collectAsState()
    // Remembered so the scroll position survives recomposition. The LazyColumn and OnBottomReached
    // share this same instance, so the bottom check sees the list's real scroll position.
    val listState = rememberLazyListState()


    // Keyed on the event, so the effect runs again only when the event value changes, not on every
    // recomposition. For example, ErrorStateMessage arrives, the toast shows and the event is
    // reset to NoEvent. The key then changes, so the effect runs once more and falls into the
    // empty else branch.
    LaunchedEffect(key1 = state.screenEvent) {
        // Only ErrorStateMessage is handled here. Any other event is left in the state untouched,
        // and nothing in this effect clears it.
        when (val event = state.screenEvent) {
            is ScreenEvent.ErrorStateMessage -> {
                // Both the resource id and the raw message are passed along. Which of them is
                // displayed is decided inside showToast.
                context.showToast(event.messageRes, event.message)
                Timber.i("onScreenEventsShown")
                // Marks the event as consumed. Without this reset, a lingering ErrorStateMessage
                // would show the toast again if this composable left and re-entered composition
                // while the model survived.
                model.uiState.update { it.copy(screenEvent = ScreenEvent.NoEvent) }
            }
            else -> {}
        }
    }

    // Always enabled, so the system back press is never handled by default navigation here. Any
    // leaving of the screen depends on what onBackClicked does.
    BackHandler(enabled = true) {
        model.onBackClicked()
    }

    // The top bar receives the back and settings actions as handler objects built around the
    // model, rather than as lambdas.
    Scaffold(
        modifier = modifier,
        topBar = {
            CardComposables.showNotificationListHeader(
                footer = BackClickedFunction(model),
                content = SettingsClickedFunction(model)
            )
        }
    ) {
        // The Box stacks its children, so the progress loader drawn after the list appears on top
        // of it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .backgroundColor(LocalEveColors.current.background)
        ) {
            // The list is filled from state.inAppNotificationList, not from pagingState. New pages
            // become visible only once the model puts them into uiState.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
            ) {
                // Items are passed without a key, so Compose tracks them by position. Each entry
                // is rendered by showNotificationItem, which may emit nothing for some types.
                items(state.inAppNotificationList) { item ->
                    showNotificationItem(item, model, context)
                }
            }

            // request the next page once the end of the list is reached
            listState.OnBottomReached {
                // The pager reports Loading while a next page may be asked for (Empty2 while one
                // loads), so repeated bottom-reached signals during one load queue no duplicates.
                ViewModelRefreshAction(model, pagingState)()
            }

            // The loader is shown when either source reports loading: the pager is in Empty2, or
            // the UI state has isLoading set. Because it is drawn last in the Box, it covers the
            // list.
            if (pagingState.value is ScreenOutcome.Empty2 || state.isLoading) {
                ProgressLoader()
            }
        }
    }

    // The share link handler sits outside the Scaffold. The link and the clipboard flag are read
    // from the state of the most recent composition.
    ShareLinkHandler(
        requestState = state.shareLinkRequestState,
        shareCompleted = { model.updateShareTo(LoadResult.Idle) },
        duringShareSheetPopUp = { context.copyToClipboard(it, state.copyToastMessage, state.shareLinkToClipboard) },
        hideLoading = state.isLoading,
    )
}

/**
 * Maps one notification to a card layout according to its type. Every rendered branch follows the
 * same order: build the title with createNotificationUiModel, then build a NotificationCard whose
 * state carries ids, names, an iconType and the click handlers. UNKNOWN and any unlisted type
 * produce no card.
 */
@Composable
fun showNotificationItem(
    item: InAppNotificationItem,
    model: InAppNotificationListViewModel,
    context: Context,
) {
    // Types listed together in one branch share one card layout. The nested `when` checks inside a
    // branch then adjust single fields for particular types.
    when (item.notificationType) {

        //notification card
        NotificationType.NEW_CONTENT_POSTED_IN_COMMUNITY,
        NotificationType.REPORT_REJECTION,
        NotificationType.USER_MENTION_POST,
        NotificationType.USER_MENTION_COMMENT,
        NotificationType.USER_JOINED_COMMUNITY_NOTIFY_ALL,
        NotificationType.LIKE_POST,
        NotificationType.COMMENT_ON_YOUR_POST,
        NotificationType.SOMEONE_SHARED_YOUR_POST -> {
            // In this group the post name goes in as postOrCommentName. The primary text colour is
            // used as the highlight and gray as the secondary colour.
            val message = model.createNotificationUiModel(
                item.notificationType,
                item.payload.notificationMessage,
                item.payload.notificationUserName,
                item.payload.notificationCommunityName,
                LocalEveColors.current.textPrimary,
                LocalEveColors.current.getGray585858(),
                postOrCommentName = item.payload.postName,
            )
            // One card setup covers eight types. Only NEW_CONTENT_POSTED_IN_COMMUNITY gets a
            // thumbnail, a like state and the like/comment/share actions. Only the two mention
            // types get handlers for the respond/share buttons.
            NotificationCard(
                state = NotificationCardState(
                    notificationId = item.id,
                    userAvatarUrl = item.payload.avatarUrl,
                    userName = item.payload.notificationUserName,
                    userId = item.payload.notificationUserId,
                    thumbnailUrl = when (item.notificationType) {
                        // A thumbnail is only picked for new-content posts whose postType is not
                        // "text", null included. Every other case becomes null, and the trailing
                        // ?: "" turns null into an empty string. A null postThumbnail on a
                        // non-text post also ends as "". For example, a "text" post gives "".
                        NotificationType.NEW_CONTENT_POSTED_IN_COMMUNITY ->
                            if (item.payload.postType != "text") item.payload.postThumbnail else null
                        else -> null
                    } ?: "",
                    communityName = item.payload.notificationCommunityName,
                    communityId = item.payload.notificationCommunityId,
                    isLiked = when (item.notificationType) {
                        // Forced to false for every type except new content. A stale isLiked on
                        // other notification types therefore never reaches the card.
                        NotificationType.NEW_CONTENT_POSTED_IN_COMMUNITY -> item.isLiked
                        else -> false
                    },
                    onCommunityClick = CommunityProfileBinding(model),
                    iconType = when (item.notificationType) {
                        // REPORT_REJECTION gets iconType 3; all the other types in this group get
                        // 1.
                        NotificationType.REPORT_REJECTION -> 3
                        else -> 1
                    },
                    title = message,
                    notificationTime = ContentUtils.getRelativeTimeAgo(item.createdTimeInUtc) ?: "",
                    isUnread = !item.isTapped,
                    postName = item.payload.postName,
                    postId = item.payload.postId,
                    showThumbnail = when (item.notificationType) {
                        // Uses the same condition as thumbnailUrl above, so showThumbnail is true
                        // exactly when a thumbnail may have been picked. The two checks must be
                        // changed together.
                        NotificationType.NEW_CONTENT_POSTED_IN_COMMUNITY -> item.payload.postType != "text"
                        else -> false
                    },
                    solidButtonText = stringResource(R.string.respond),
                    outlineButtonText = stringResource(R.string.share),
                    postType = item.payload.postType,
                    onClick = NotificationTapAction(model, item),
                    onLikeClick = when (item.notificationType) {
                        // Like, comment and share actions are bound only for new-content
                        // notifications. Every other type in this group passes null for all three.
                        NotificationType.NEW_CONTENT_POSTED_IN_COMMUNITY -> PostActionLauncher(model)
                        else -> null
                    },
                    onCommentClick = when (item.notificationType) {
                        NotificationType.NEW_CONTENT_POSTED_IN_COMMUNITY -> PostNameBinding(model)
                        else -> null
                    },
                    onShareClick = when (item.notificationType) {
                        NotificationType.NEW_CONTENT_POSTED_IN_COMMUNITY -> NotificationClickHandler(model)
                        else -> null
                    },
                    onUserNameClick = UserNameBinding(model),
                    onSolidBtnClick = when (item.notificationType) {
                        // The respond and share button texts are set for the whole group, but
                        // click handlers exist only for the two mention types. All other types
                        // pass null here.
                        NotificationType.USER_MENTION_POST,
                        NotificationType.USER_MENTION_COMMENT -> {
                            // The handler is given the whole item, not just the model, so it has
                            // the notification's own data available.
                            PostActionHandler(model, item)
                        }
                        else -> null
                    },
                    onOutlineBtnClick = when (item.notificationType) {
                        NotificationType.USER_MENTION_POST,
                        NotificationType.USER_MENTION_COMMENT -> {
                            // This is the only handler in the file that is also given the Android
                            // Context, together with the item.
                            FeedPostClickHandler(model, context, item)
                        }
                        else -> null
                    },
                )
            )
        }

        // connect request and connection recommendation: join/decline buttons
        NotificationType.USER_CONNECT_REQUEST,
        NotificationType.RECOMMEND_CONNECTIONS -> {
            // Connect requests highlight the title in the primary text colour. Recommendations use
            // gray for both the highlight and the secondary colour.
            val highlightColor = when (item.notificationType) {
                NotificationType.USER_CONNECT_REQUEST -> LocalEveColors.current.textPrimary
                else -> LocalEveColors.current.getGray585858()
            }
            // True only for RECOMMEND_CONNECTIONS. It is forwarded to createNotificationUiModel as
            // isRecommended.
            val isSystemMessage = when (item.notificationType) {
                NotificationType.USER_CONNECT_REQUEST -> false
                else -> true
            }
            val message = model.createNotificationUiModel(
                item.notificationType,
                item.payload.notificationMessage,
                item.payload.notificationUserName,
                item.payload.notificationCommunityName,
                highlightColor,
                LocalEveColors.current.getGray585858(),
                isRecommended = isSystemMessage,
            )
            // The avatar comes from userAvtarURL rather than avatarUrl. Apart from this branch,
            // only POST_REPORTED reads that field.
            NotificationCard(
                state = NotificationCardState(
                    notificationId = item.id,
                    userAvatarUrl = item.payload.userAvtarURL,
                    userName = item.payload.notificationUserName,
                    userId = item.payload.notificationUserId,
                    iconType = 1,
                    title = message,
                    notificationTime = ContentUtils.getRelativeTimeAgo(item.createdTimeInUtc) ?: "",
                    isUnread = !item.isTapped,
                    postId = item.payload.postId,
                    solidButtonText = stringResource(R.string.join),
                    outlineButtonText = stringResource(R.string.decline),
                    postType = item.payload.postType,
                    onClick = NotificationTapAction(model, item),
                    onUserNameClick = UserNameBinding(model),
                    onSolidBtnClick = when (item.notificationType) {
                        // Join and decline texts are set for both types, but only
                        // USER_CONNECT_REQUEST gets accept and decline handlers.
                        // RECOMMEND_CONNECTIONS passes null for both.
                        NotificationType.USER_CONNECT_REQUEST -> ConnectAcceptHandler(model)
                        else -> null
                    },
                    onOutlineBtnClick = when (item.notificationType) {
                        NotificationType.USER_CONNECT_REQUEST -> ConnectDeclineHandler(model)
                        else -> null
                    },
                )
            )
        }

        // Join community requests will have accept/decline buttons
        NotificationType.JOIN_COMMUNITY_REQUEST,
        NotificationType.COMMUNITY_OWNER_REQUEST_TO_JOIN_COMMUNITY,
        NotificationType.USER_JOINED_OPEN_COMMUNITY,
        NotificationType.USER_JOINED_PUBLIC_COMMUNITY -> {
            // The title is built with the default optional arguments: no post name and no post
            // link flag.
            val message = model.createNotificationUiModel(
                item.notificationType,
                item.payload.notificationMessage,
                item.payload.notificationUserName,
                item.payload.notificationCommunityName,
                LocalEveColors.current.textPrimary,
                LocalEveColors.current.getGray585858(),
            )
            // requestedAliasId is only carried in this branch and in the generic platform-event
            // branch.
            NotificationCard(
                state = NotificationCardState(
                    notificationId = item.id,
                    userAvatarUrl = item.payload.avatarUrl,
                    userName = item.payload.notificationUserName,
                    userId = item.payload.notificationUserId,
                    requestedAliasId = item.payload.requestedAliasId,
                    communityName = item.payload.notificationCommunityName,
                    communityId = item.payload.notificationCommunityId,
                    onCommunityClick = CommunityProfileBinding(model),
                    iconType = 1,
                    title = message,
                    notificationTime = ContentUtils.getRelativeTimeAgo(item.createdTimeInUtc) ?: "",
                    isUnread = !item.isTapped,
                    postId = item.payload.postId,
                    solidButtonText = stringResource(R.string.accept),
                    outlineButtonText = stringResource(R.string.decline),
                    postType = item.payload.postType,
                    onClick = NotificationTapAction(model, item),
                    onUserNameClick = UserNameBinding(model),
                    onSolidBtnClick = when (item.notificationType) {
                        // Accept handlers differ by request kind. USER_JOINED_OPEN_COMMUNITY and
                        // USER_JOINED_PUBLIC_COMMUNITY get null, even though accept text is set
                        // for them.
                        NotificationType.JOIN_COMMUNITY_REQUEST -> JoinCommunityAcceptHandler(model)
                        NotificationType.COMMUNITY_OWNER_REQUEST_TO_JOIN_COMMUNITY -> CommunityOwnerRequestAcceptHandler(model)
                        else -> null
                    },
                    onOutlineBtnClick = when (item.notificationType) {
                        // The decline handlers mirror the accept mapping above, type for type.
                        NotificationType.JOIN_COMMUNITY_REQUEST -> JoinCommunityDeclineHandler(model)
                        NotificationType.COMMUNITY_OWNER_REQUEST_TO_JOIN_COMMUNITY -> CommunityOwnerRequestDeclineHandler(model)
                        else -> null
                    },
                )
            )
        }

        // removed content
        NotificationType.COMMENT_REMOVAL,
        NotificationType.POST_REMOVAL -> {
            // showPostLink is true only for COMMENT_REMOVAL; POST_REMOVAL builds its title without
            // the link.
            val message = model.createNotificationUiModel(
                item.notificationType,
                item.payload.notificationMessage,
                item.payload.notificationUserName,
                item.payload.notificationCommunityName,
                LocalEveColors.current.textPrimary,
                LocalEveColors.current.getGray585858(),
                postOrCommentName = item.payload.postName,
                showPostLink = item.notificationType == NotificationType.COMMENT_REMOVAL,
            )
            // Removal cards always use iconType 3 and bind no user-name handler. Only the
            // community and the card itself respond to clicks.
            NotificationCard(
                state = NotificationCardState(
                    notificationId = item.id,
                    userAvatarUrl = item.payload.avatarUrl,
                    userName = item.payload.notificationUserName,
                    userId = item.payload.notificationUserId,
                    communityName = item.payload.notificationCommunityName,
                    communityId = item.payload.notificationCommunityId,
                    onCommunityClick = CommunityProfileBinding(model),
                    iconType = 3,
                    title = message,
                    notificationTime = ContentUtils.getRelativeTimeAgo(item.createdTimeInUtc) ?: "",
                    isUnread = !item.isTapped,
                    postName = item.payload.postName,
                    postId = item.payload.postId,
                    postType = item.payload.postType,
                    onClick = NotificationTapAction(model, item),
                )
            )
        }

        // The title uses commentName as postOrCommentName, while the card below still receives
        // postName.
        NotificationType.COMMENT_REPORT -> {
            // Same colours as the other report branches. Only the name argument differs.
            val message = model.createNotificationUiModel(
                item.notificationType,
                item.payload.notificationMessage,
                item.payload.notificationUserName,
                item.payload.notificationCommunityName,
                LocalEveColors.current.textPrimary,
                LocalEveColors.current.getGray585858(),
                postOrCommentName = item.payload.commentName,
            )
            NotificationCard(
                state = NotificationCardState(
                    notificationId = item.id,
                    userAvatarUrl = item.payload.avatarUrl,
                    userName = item.payload.notificationUserName,
                    userId = item.payload.notificationUserId,
                    communityName = item.payload.notificationCommunityName,
                    communityId = item.payload.notificationCommunityId,
                    onCommunityClick = CommunityProfileBinding(model),
                    iconType = 3,
                    title = message,
                    notificationTime = ContentUtils.getRelativeTimeAgo(item.createdTimeInUtc) ?: "",
                    isUnread = !item.isTapped,
                    postName = item.payload.postName,
                    postId = item.payload.postId,
                    postType = item.payload.postType,
                    onClick = NotificationTapAction(model, item),
                    onUserNameClick = UserNameBinding(model),
                )
            )
        }

        // Rejected and accepted post reports share one layout. Only the link flag and the icon
        // differ between them.
        NotificationType.REPORT_REJECTION_POST,
        NotificationType.REPORT_ACCEPTED_POST -> {
            // showPostLink is true only for REPORT_REJECTION_POST.
            val message = model.createNotificationUiModel(
                item.notificationType,
                item.payload.notificationMessage,
                item.payload.notificationUserName,
                item.payload.notificationCommunityName,
                LocalEveColors.current.textPrimary,
                LocalEveColors.current.getGray585858(),
                postOrCommentName = item.payload.postName,
                showPostLink = item.notificationType == NotificationType.REPORT_REJECTION_POST,
            )
            // No user name or user id is set on this card. The icon is 5 for REPORT_ACCEPTED_POST
            // and 3 for REPORT_REJECTION_POST.
            NotificationCard(
                state = NotificationCardState(
                    notificationId = item.id,
                    userAvatarUrl = item.payload.avatarUrl,
                    communityName = item.payload.notificationCommunityName,
                    communityId = item.payload.notificationCommunityId,
                    onCommunityClick = CommunityProfileBinding(model),
                    iconType = if (item.notificationType == NotificationType.REPORT_ACCEPTED_POST) 5 else 3,
                    title = message,
                    notificationTime = ContentUtils.getRelativeTimeAgo(item.createdTimeInUtc) ?: "",
                    isUnread = !item.isTapped,
                    postName = item.payload.postName,
                    postId = item.payload.postId,
                    postType = item.payload.postType,
                    onClick = NotificationTapAction(model, item),
                )
            )
        }

        // Comment report outcomes. These differ from the post variant by the name fields they use.
        NotificationType.REPORT_REJECTION_COMMENT,
        NotificationType.REPORT_ACCEPTED_COMMENT -> {
            // Uses postAndCommentName for the title and passes no showPostLink argument, so the
            // function's default applies.
            val message = model.createNotificationUiModel(
                item.notificationType,
                item.payload.notificationMessage,
                item.payload.notificationUserName,
                item.payload.notificationCommunityName,
                LocalEveColors.current.textPrimary,
                LocalEveColors.current.getGray585858(),
                postOrCommentName = item.payload.postAndCommentName,
            )
            // The card gets commentName instead of postName. The icon is 5 when the report was
            // accepted and 3 when it was rejected.
            NotificationCard(
                state = NotificationCardState(
                    notificationId = item.id,
                    userAvatarUrl = item.payload.avatarUrl,
                    communityName = item.payload.notificationCommunityName,
                    communityId = item.payload.notificationCommunityId,
                    onCommunityClick = CommunityProfileBinding(model),
                    iconType = if (item.notificationType == NotificationType.REPORT_ACCEPTED_COMMENT) 5 else 3,
                    title = message,
                    notificationTime = ContentUtils.getRelativeTimeAgo(item.createdTimeInUtc) ?: "",
                    isUnread = !item.isTapped,
                    postId = item.payload.postId,
                    commentName = item.payload.commentName,
                    postType = item.payload.postType,
                    onClick = NotificationTapAction(model, item),
                )
            )
        }

        // Reported post: the avatar comes from userAvtarURL, and the user name is clickable.
        NotificationType.POST_REPORTED -> {
            // The title uses postName, and the default link setting applies.
            val message = model.createNotificationUiModel(
                item.notificationType,
                item.payload.notificationMessage,
                item.payload.notificationUserName,
                item.payload.notificationCommunityName,
                LocalEveColors.current.textPrimary,
                LocalEveColors.current.getGray585858(),
                postOrCommentName = item.payload.postName,
            )
            NotificationCard(
                state = NotificationCardState(
                    notificationId = item.id,
                    userAvatarUrl = item.payload.userAvtarURL,
                    userName = item.payload.notificationUserName,
                    userId = item.payload.notificationUserId,
                    communityName = item.payload.notificationCommunityName,
                    communityId = item.payload.notificationCommunityId,
                    onCommunityClick = CommunityProfileBinding(model),
                    iconType = 3,
                    title = message,
                    notificationTime = ContentUtils.getRelativeTimeAgo(item.createdTimeInUtc) ?: "",
                    isUnread = !item.isTapped,
                    postId = item.payload.postId,
                    postType = item.payload.postType,
                    onClick = NotificationTapAction(model, item),
                    onUserNameClick = UserNameBinding(model),
                )
            )
        }

        // Referral reward: the title text comes from messageToReferrer instead of
        // notificationMessage.
        NotificationType.REFERRAL_EARNED -> {
            // Gray is passed for both colours and isRecommended is true, unlike
            // USER_JOINED_BY_REFERRAL, which highlights in the primary colour.
            val message = model.createNotificationUiModel(
                item.notificationType,
                item.payload.messageToReferrer,
                item.payload.notificationUserName,
                item.payload.notificationCommunityName,
                LocalEveColors.current.getGray585858(),
                LocalEveColors.current.getGray585858(),
                isRecommended = true,
                referrerName = item.payload.referrerName,
            )
            // The card's userId is the referrer's id rather than notificationUserId. Any handler
            // reading userId therefore gets the referrer.
            NotificationCard(
                state = NotificationCardState(
                    notificationId = item.id,
                    userAvatarUrl = item.payload.avatarUrl,
                    userName = item.payload.notificationUserName,
                    referrerName = item.payload.referrerName,
                    userId = item.payload.referrerUserId,
                    iconType = 6,
                    title = message,
                    notificationTime = ContentUtils.getRelativeTimeAgo(item.createdTimeInUtc) ?: "",
                    isUnread = !item.isTapped,
                    postId = item.payload.postId,
                    postType = item.payload.postType,
                    onClick = NotificationTapAction(model, item),
                    onUserNameClick = UserNameBinding(model),
                )
            )
        }

        // Platform and activity events share one generic card with iconType 7.
        NotificationType.USER_JOINS_PLATFORM,
        NotificationType.COMMUNITY_CREATED,
        NotificationType.JOIN_COMMUNITY_OWNER,
        NotificationType.FIRST_COMMENT_ON_POST,
        NotificationType.FIRST_SHARE_OF_DAY,
        NotificationType.JOIN_COMMUNITY -> {
            // This is the only branch that reads genericMessage, payload.userName and
            // payload.userId instead of the notification-prefixed fields.
            val message = model.createNotificationUiModel(
                item.notificationType,
                item.payload.genericMessage,
                item.payload.userName,
                item.payload.notificationCommunityName,
                LocalEveColors.current.textPrimary,
                LocalEveColors.current.getGray585858(),
            )
            NotificationCard(
                state = NotificationCardState(
                    notificationId = item.id,
                    userAvatarUrl = item.payload.avatarUrl,
                    userName = item.payload.userName,
                    userId = item.payload.userId,
                    requestedAliasId = item.payload.requestedAliasId,
                    iconType = 7,
                    title = message,
                    notificationTime = ContentUtils.getRelativeTimeAgo(item.createdTimeInUtc) ?: "",
                    isUnread = !item.isTapped,
                    postId = item.payload.postId,
                    postType = item.payload.postType,
                    onClick = NotificationTapAction(model, item),
                    onUserNameClick = UserNameBinding(model),
                )
            )
        }

        // A user joined through a referral. The card carries the ids of both people involved.
        NotificationType.USER_JOINED_BY_REFERRAL -> {
            // Shares messageToReferrer with REFERRAL_EARNED but highlights in the primary text
            // colour and is not marked as recommended.
            val message = model.createNotificationUiModel(
                item.notificationType,
                item.payload.messageToReferrer,
                item.payload.notificationUserName,
                item.payload.notificationCommunityName,
                LocalEveColors.current.textPrimary,
                LocalEveColors.current.getGray585858(),
                referrerName = item.payload.referrerName,
            )
            // userId is the joined user and refUserId is the referrer, so both ids are on one
            // card.
            NotificationCard(
                state = NotificationCardState(
                    notificationId = item.id,
                    userAvatarUrl = item.payload.avatarUrl,
                    userName = item.payload.notificationUserName,
                    referrerName = item.payload.referrerName,
                    userId = item.payload.joinedUserId,
                    refUserId = item.payload.referrerUserId,
                    iconType = 6,
                    title = message,
                    notificationTime = ContentUtils.getRelativeTimeAgo(item.createdTimeInUtc) ?: "",
                    isUnread = !item.isTapped,
                    postId = item.payload.postId,
                    onClick = NotificationTapAction(model, item),
                    onUserNameClick = UserNameBinding(model),
                )
            )
        }

        // Community recommendation: the card shows the community avatar and has no user fields or
        // user-name handler.
        NotificationType.RECOMMEND_COMMUNITY -> {
            // Built with the default optional arguments.
            val message = model.createNotificationUiModel(
                item.notificationType,
                item.payload.notificationMessage,
                item.payload.notificationUserName,
                item.payload.notificationCommunityName,
                LocalEveColors.current.textPrimary,
                LocalEveColors.current.getGray585858(),
            )
            // Only the community and the card itself respond to clicks.
            NotificationCard(
                state = NotificationCardState(
                    notificationId = item.id,
                    communityAvatarUrl = item.payload.communityAvatarUrl,
                    communityName = item.payload.notificationCommunityName,
                    communityId = item.payload.notificationCommunityId,
                    onCommunityClick = CommunityProfileBinding(model),
                    iconType = 1,
                    title = message,
                    notificationTime = ContentUtils.getRelativeTimeAgo(item.createdTimeInUtc) ?: "",
                    isUnread = !item.isTapped,
                    postId = item.payload.postId,
                    onClick = NotificationTapAction(model, item),
                )
            )
        }

        // Same layout as RECOMMEND_COMMUNITY, with postName added to the card.
        NotificationType.COMMUNITY_JOIN_REQUEST_ACCEPTED -> {
            // The title uses the primary colour highlight and the default arguments.
            val message = model.createNotificationUiModel(
                item.notificationType,
                item.payload.notificationMessage,
                item.payload.notificationUserName,
                item.payload.notificationCommunityName,
                LocalEveColors.current.textPrimary,
                LocalEveColors.current.getGray585858(),
            )
            // The community avatar comes from communityAvatarUrl, and the community is clickable.
            NotificationCard(
                state = NotificationCardState(
                    notificationId = item.id,
                    communityAvatarUrl = item.payload.communityAvatarUrl,
                    communityName = item.payload.notificationCommunityName,
                    communityId = item.payload.notificationCommunityId,
                    onCommunityClick = CommunityProfileBinding(model),
                    iconType = 1,
                    title = message,
                    notificationTime = ContentUtils.getRelativeTimeAgo(item.createdTimeInUtc) ?: "",
                    isUnread = !item.isTapped,
                    postName = item.payload.postName,
                    postId = item.payload.postId,
                    onClick = NotificationTapAction(model, item),
                )
            )
        }

        // No card is emitted for UNKNOWN. The log line runs each time this item is composed.
        NotificationType.UNKNOWN -> {
            Timber.i("Unknown notification is updated")
        }

        else -> {}
    }
}
