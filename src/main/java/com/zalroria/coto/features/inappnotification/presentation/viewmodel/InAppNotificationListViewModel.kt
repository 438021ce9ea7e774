/*
 * Backs the in-app notification list screen by keeping one InAppNotificationUiState in a StateFlow
 * that the screen reads. At start it requests the first page of notifications and keeps the unread
 * badge in step with a count flow. A tap on a row records an analytics event, marks the row read
 * through the repository, and then opens a user, community or post screen chosen by the
 * notification type. Repository errors become an error screen event in that same state, and
 * navigation, bus emissions and most state writes run in viewModelScope on the main dispatcher.
 * createNotificationUiModel turns a notification's message into styled mention text, passing each
 * type only the fields it uses.
 */
package com.zalroria.coto.features.inappnotification.presentation.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.actions.ResponseAction
import app.community.usecase.CommunityRequestUseCases
import app.community.usecase.JoinRequestSource
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import app.inappnotification.actions.AcceptOrDeclineSuccessCoroutine
import app.camera.support.NotificationNames
import app.event.CommentEvent
import app.event.UserEvent
import app.general.extensions.ScreenEvent2
import app.mentions.MentionTextHelper
import app.mentions.format.toMentionText
import androidx.compose.ui.text.AnnotatedString as MentionText
import app.navigation.NavigationRouter
import app.inappnotification.usecase.NotificationCountHolder
import app.inappnotification.usecase.NotificationRepositoryHolder
import app.inappnotification.usecase.UnreadNotificationsHolder
import app.pager.PagerFlowFactory
import app.post.interactor.PostInteractor
import app.post.interactor.PostInteractorImpl
import app.inappnotification.actions.GetNotificationListContinuation
import result.ScreenOutcome
import app.tracking.AnalyticsTracker
import app.ui.model.KebabAction
import app.ui.model.KebabItemUiState
import app.user.injection.CommunityUserProvider
import app.userlist.flow.ResultFlowSource
import com.zalroria.coto.apis.inappnotification.domain.models.InAppNotificationItem
import com.zalroria.coto.apis.inappnotification.domain.models.InAppNotificationResponse
import com.zalroria.coto.apis.inappnotification.domain.models.NotificationType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.presentation.navigation.models.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import data.remote.LoadResult
import flow.Emitter
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import referral.cache.ReferralConfigCache
import timber.log.Timber
import ui.notification.InAppNotificationUiState
import usecase.FetchUseCase
import user.connection.usecase.FetchUserConnection
import user.connection.usecase.FetchUserConnectionAlt
import user.connection.usecase.FetchUserConnectionSecondary
import world.eve.coto.R
import navigation.toDestination

/**
 * Hilt-injected ViewModel whose collaborators are mostly public vals; this instance itself is
 * handed to GetNotificationListContinuation and AcceptOrDeclineSuccessCoroutine, which run against
 * it. postInteractorImpl is kept only as sessionStore, and referralCachedConfigsUseCase is read
 * once for referralCode.
 */
@HiltViewModel
class InAppNotificationListViewModel @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider2,
    private val userEventBus: Emitter<UserEvent>,
    val postEventBus: Emitter<CommentEvent>,
    private val screenNavigator: NavigationRouter,
    val notificationStore: UnreadNotificationsHolder,
    val linkProvider: NotificationRepositoryHolder,
    val userRepository: FetchUseCase,
    val notificationsUseCase: CommunityRequestUseCases,
    val communityRepository: FetchUserConnection,
    val communityDeepLinks: FetchUserConnectionSecondary,
    userSessionManager: FetchUserConnectionAlt,
    val updateJoinRequestStatusUseCase: JoinRequestSource,
    private val tracker: AnalyticsTracker,
    val sharePolicy: CommunityUserProvider,
    val notificationPager: ResultFlowSource<InAppNotificationResponse>,
    postInteractorImpl: PostInteractorImpl,
    val featureFlags: NotificationCountHolder,
    referralCachedConfigsUseCase: ReferralConfigCache
) : ViewModel() {

    /**
     * The injected implementation seen through the PostInteractor interface; showShareBottomSheet
     * calls onSharePost on it.
     */
    val sessionStore: PostInteractor = postInteractorImpl

    /**
     * Single source of screen state; every change goes through update with copy, so each writer
     * applies its change to the latest value instead of overwriting a concurrent one.
     */
    val uiState = MutableStateFlow(InAppNotificationUiState.initialState)

    /**
     * Compose snapshot list, so the screen recomposes when notifications are added or removed
     * here; per the comment in init, each later page is appended to it.
     */
    val events = mutableStateListOf<InAppNotificationItem>()

    /**
     * The pager's state flow, read in init to decide whether the first page still has to be
     * requested.
     */
    private val pagingData = notificationPager.events

    /**
     * Read once at construction and held as a plain String, so it stays fixed for this ViewModel's
     * lifetime.
     */
    val referralCode: String = referralCachedConfigsUseCase.getToastMessage()

    init {

        // Both child coroutines belong to viewModelScope and are cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch(dispatcherProvider.main) {
            // The count collector and the first page load run as sibling coroutines so neither
            // blocks the other.
            launch {
                // collectLatest cancels a badge update still in progress when a newer count
                // arrives, so the badge settles on the latest count.
                featureFlags.markedUnreadNotifications()
                    .collectLatest { unreadCount ->
                        updateNotificationCount(unreadCount)
                    }
            }

            launch {
                // The first page, while the pager is still idle; each later page is asked for by the
                // list when its end is reached, and is added to events.
                if (pagingData.value is ScreenOutcome.Idle) {
                    // The continuation gets this ViewModel and the child coroutine's scope, so the
                    // page load is cancelled together with the rest of init.
                    GetNotificationListContinuation(this@InAppNotificationListViewModel)(this)
                }
            }
        }

    }

    /**
     * Common analytics path for this class: logs the name and passes name and properties to the
     * tracker as given; an empty map is allowed, as onBackClicked sends one.
     */
    fun triggerEvent(eventName: String, eventProperties: Map<String, String>) {
        Timber.i("triggerEvent, $eventName")
        tracker.track(eventName, eventProperties)
    }

    /**
     * Records a back event, then, within one coroutine, finishes emitting UserFollow on the user
     * event bus before navigate is called.
     */
    fun onBackClicked() {
        Timber.i("onBackClicked")
        triggerEvent(
            "back",
            mapOf()
        )
        viewModelScope.launch(dispatcherProvider.main) {
            userEventBus.emit(UserEvent.UserFollow)
            screenNavigator.navigate(Screen.Back().toDestination())
        }
    }

    /**
     * Returns the Job so a caller can wait for or cancel it. On failure the error goes to
     * handleError and neither badge nor row changes. On success the unread count flow refreshes
     * the badge, then the row with the matching id is copied with isTapped = true; other rows are
     * kept, and an id not in the list changes nothing.
     */
    fun markNotificationRead(notificationId: Int): Job {
        return viewModelScope.launch(dispatcherProvider.main) {
            val resultState = linkProvider.repository.markNotificationReadStatus(notificationId)
            if (resultState is Result2.Failure) {
                handleError(resultState.error)
                return@launch
            }

            // collect suspends until this flow completes, so the isTapped update below is reached
            // only after that.
            featureFlags.markedUnreadNotifications().collect {
                updateNotificationCount(it)
            }
            uiState.update { state ->
                state.copy(
                    inAppNotificationList = state.inAppNotificationList.map {
                        if (it.id == notificationId) it.copy(
                            isTapped = true
                        )
                        else
                            it
                    }
                )
            }
        }
    }

    /**
     * Only UNKNOWN notifications are deactivated and other types are ignored. The deactivation
     * runs in its own coroutine with its result unchecked, and the log line after it is written as
     * soon as that coroutine is launched.
     */
    fun disableUnknownNotifications(notification: InAppNotificationItem) {
        Timber.i("disableUnknownNotifications")
        if (notification.notificationType == NotificationType.UNKNOWN) {
            val notificationId = notification.id
            viewModelScope.launch(dispatcherProvider.main) {
                linkProvider.repository.deactivateNotification(
                    notificationId = notificationId
                )
            }
            Timber.i("Unknown notification with notificationId: ${notification.id} deactivated")
        }
    }

    /**
     * Works in two steps. A row not yet tapped, or an id missing from the current list, records
     * read_notification and starts markNotificationRead; a row already marked isTapped skips both.
     * Navigation then follows in every case except the types listed below.
     */
    fun onNotificationItemClicked(notificationId: Int,userId: String, communityId: String,notificationType: NotificationType, postId: String) {
        Timber.i("onNotificationItemClicked")
        Timber.i("isNotificationTapped")
        var notification =
            uiState.value.inAppNotificationList.find { it.id == notificationId }
        if (notification == null || !notification.isTapped) {
            triggerEvent(
                "read_notification", mapOf(
                    "cta_type" to NotificationNames.notificationTypeName(
                        // Keyed by the notification type's position in its enum
                        when (notificationType.ordinal) {
                            // Each listed ordinal maps to the number passed to
                            // NotificationNames.notificationTypeName: ordinals 15 and 16 both give
                            // 4, and any unlisted ordinal gives 22. Ordinals follow declaration
                            // order, so adding or reordering NotificationType constants moves
                            // types between these branches and the navigation ones below.
                            8 -> 10
                            6 -> 9
                            29 -> 12
                            30 -> 13
                            31 -> 14
                            32 -> 15
                            9 -> 7
                            7 -> 8
                            4 -> 6
                            2 -> 5
                            18 -> 11
                            16, 15 -> 4
                            14 -> 16
                            20 -> 17
                            21 -> 18
                            22 -> 19
                            23 -> 20
                            24 -> 21
                            else -> 22
                        }
                    )
                )
            )
            // The returned Job is not awaited, so navigation below can start before the row is
            // marked read.
            markNotificationRead(notificationId)
        }
        Timber.i("navigateOnNotificationItemClick")

        // These types open nothing on tap; the return comes after the tracking and read marking
        // above, so they are still recorded and marked read.
        if (notificationType == NotificationType.REPORT_ACCEPTED_POST ||
            notificationType == NotificationType.REPORT_REJECTION_POST ||
            notificationType == NotificationType.REFERRAL_EARNED ||
            notificationType == NotificationType.USER_JOINED_BY_REFERRAL||
            notificationType == NotificationType.UNKNOWN||
            notificationType == NotificationType.USER_JOINS_PLATFORM||
            notificationType == NotificationType.COMMUNITY_CREATED||
            notificationType == NotificationType.JOIN_COMMUNITY_OWNER||
            notificationType == NotificationType.FIRST_COMMENT_ON_POST||
            notificationType == NotificationType.FIRST_SHARE_OF_DAY||
            notificationType == NotificationType.JOIN_COMMUNITY){
            // Returning here leaves the ordinal-based navigation below unreached for the types
            // listed above.
            return
        }

        // Keyed by the notification type's position in its enum
        when (notificationType.ordinal) {
            // Ordinal 1 opens the user's profile by userId; the community branches pass only
            // communityId, and any ordinal not listed does nothing.
            1 -> onUserNameNavigate(userId)

            0, 3, 7, 18, 19, 26 -> onCommunityProfileNavigate(
                communityId
            )

            6, 8, 28 -> onCommunityLandingNavigate(
                communityId
            )

            // Post branches go through onPostNameNavigate, which falls back to the community
            // landing screen when postId is empty.
            15, 16, 29, 30, 31, 32 -> onPostNameNavigate(
                postId,
                communityId
            )

            else -> Unit
        }
    }

    /**
     * Stores the given LoadResult as shareLinkRequestState, leaving every other state field
     * unchanged.
     */
    fun updateShareTo(shareLinkRequestState: LoadResult) {
        Timber.i("updateShareTo, $shareLinkRequestState")
        viewModelScope.launch(dispatcherProvider.main) {
            uiState.update { state ->
                state.copy(
                    shareLinkRequestState = shareLinkRequestState
                )
            }
        }
    }

    /**
     * A non-empty postId opens the full-screen post with the notification flags; an empty one
     * falls back to onCommunityLandingNavigate, which records view_community and launches its own
     * navigation coroutine.
     */
    fun onPostNameNavigate(postId: String, communityId: String) {
        Timber.i("Navigated from inAppNotification Screen to Comment screen with postId: $postId")
        viewModelScope.launch(dispatcherProvider.main) {
            if (postId.isNotEmpty()) {
                screenNavigator.navigate(
                    Screen.FullScreenPost().toDestination(mapOf(
                            "post_id" to postId,
                            "community_id" to communityId,
                            "redirected_from_notification" to "true",
                            "screen_name" to "notification"
                        ))
                )
            } else {
                onCommunityLandingNavigate(communityId)
            }
        }
    }

    /**
     * The tracking call runs synchronously before the coroutine is launched, so view_community is
     * recorded even if the scope is cancelled before navigation happens.
     */
    fun onCommunityLandingNavigate(communityId: String) {
        Timber.i("onCommunityLandingNavigate")
        tracker.track("view_community", mapOf(
            "community_id" to communityId,
            "screen_name" to "notification"
        ))
        viewModelScope.launch(dispatcherProvider.main) {
            screenNavigator.navigate(
                Screen.CommunityFeed().toDestination(mapOf(
                        "community_id" to communityId,
                        "general_landing" to "interactive",
                        "redirected_from_notification" to "notification"
                    ))
            )
        }
    }

    /**
     * Unlike the community routes, no analytics event is recorded, and userId goes to the
     * destination without a check for empty.
     */
    fun onUserNameNavigate(userId: String) {
        viewModelScope.launch(dispatcherProvider.main) {
            screenNavigator.navigate(
                Screen.UserProfileScreen().toDestination(mapOf("user_id" to userId))
            )
        }
    }

    /**
     * Same pattern as onCommunityLandingNavigate: tracking first, then navigation to the community
     * profile with the notification flag.
     */
    fun onCommunityProfileNavigate(communityId: String) {
        Timber.i("onCommunityProfileNavigate")
        tracker.track("view_community_profile", mapOf(
            "community_id" to communityId,
            "screen_name" to "notification"
        ))
        viewModelScope.launch(dispatcherProvider.main) {
            screenNavigator.navigate(
                Screen.CommunityProfileScreen().toDestination(mapOf(
                        "community_id" to communityId,
                        "redirected_from_notification" to "notification"
                    ))
            )
        }
    }

    /**
     * Only records the admin's answer as an analytics event, using response.value as
     * admin_response; no request status is changed here.
     */
    fun acceptJoinCommunityRequest(response: ResponseAction, communityId: String, joinRequestUserId: String) {
        val eventProperties = mapOf(
            "community_id" to communityId,
            "admin_response" to response.value,
            "join_request_user_id" to joinRequestUserId
        )
        triggerEvent("accept_join_community_request", eventProperties)
    }

    /**
     * After an accept or decline has gone through: the row is marked read and taken off the list,
     * on the main dispatcher.
     */
    suspend fun executeOnMain(notificationId: Int) = withContext(dispatcherProvider.main) {
        // The coroutine object is built with this ViewModel and the id and invoked at once inside
        // withContext, so the caller suspends until it finishes.
        AcceptOrDeclineSuccessCoroutine(this@InAppNotificationListViewModel, notificationId)()
    }

    /**
     * The shown message comes from the wrapped error for GenericApiError and from the throwable's
     * own message otherwise, with an empty string when that is null. Loading is turned off and an
     * error event carrying the server error string resource replaces any previous screenEvent.
     */
    fun handleError(errorState: Throwable) {
        Timber.w("onFailure, $errorState")
        val errorMessage = if (errorState is ErrorState.GenericApiError) {
            errorState.error.message
        } else {
            errorState.message ?: ""
        }
        uiState.update { state ->
            state.copy(
                isLoading = false,
                screenEvent = ScreenEvent2.ErrorStateMessage(
                    R.string.server_error_message, errorMessage ?: ""
                )
            )
        }
    }

    /**
     * Maps the raw count to two fields: unread is true only above zero, and numberBadge is the
     * count as text up to 500, else 500+. For example 0 gives false and 0, 37 gives true and 37,
     * and 501 gives true and 500+.
     */
    private suspend fun updateNotificationCount(unreadCount: Int) {
        withContext(dispatcherProvider.main) {
            if (unreadCount <= 0) {
                uiState.update { state -> state.copy(unread = false) }
            } else {
                uiState.update { state -> state.copy(unread = true) }
            }
            if (unreadCount <= 500) {
                uiState.update { state -> state.copy(numberBadge = unreadCount.toString()) }
            } else {
                uiState.update { state -> state.copy(numberBadge = "500+") }
            }
        }
    }

    /**
     * Builds a two-item menu and shows it; the items' own onClick handlers are empty, and the
     * chosen action reaches the clicked callback instead. Both items carry the same description.
     * channelId defaults to empty and screenType to the notification list feed type name, and both
     * pass unchanged to onSharePost.
     */
    fun showShareBottomSheet(
        context: Context,
        communityId: String,
        postId: String,
        userId: String,
        userAliasId: String,
        channelId: String = "",
        screenType: String = FeedType.INAPP_NOTIFICATION_LIST.name
    ) {
        val title = context.getString(R.string.invite_and_earn)
        val content = context.getString(R.string.earn_gain_for_newbie)
        Timber.i("getPostShareBottomSheetMenuList")
        val menuItems = listOf(
            KebabItemUiState(
                id = KebabAction.COPY,
                title = context.getString(R.string.copy_link),
                description = content,
                icon = R.drawable.ic_copy_link,
                onClick = {},
            ),
            KebabItemUiState(
                id = KebabAction.SHARE,
                title = context.getString(R.string.share_via),
                description = content,
                icon = R.drawable.ic_share_menu,
                showArrow = true,
                onClick = {},
            )
        )
        PagerFlowFactory.showBottomSheet(
            context = context,
            title = title,
            menuItems = menuItems,
            showTopBorder = true,
            clicked = { selectedAction ->
                // The link comes back on the post event bus (observed once the list is loaded); a
                // copied link is flagged for the clipboard.
                viewModelScope.launch(dispatcherProvider.main) {
                    // The last argument is true only for COPY; any other selected action,
                    // including SHARE, passes false.
                    sessionStore.onSharePost(
                        screenType,
                        postId,
                        channelId,
                        communityId,
                        userId,
                        selectedAction == KebabAction.COPY
                    )
                }
            }
        )
    }

    /**
     * Picks which details go into the mention text by type: primaryId and secondaryId are passed
     * as userId and communityId in every branch except UNKNOWN, while names, referrerName,
     * isRecommended and showPostLink go only to the groups that use them. The when is an
     * expression without else, so a new NotificationType constant will not compile until it is
     * placed in a branch.
     */
    fun createNotificationUiModel(
        type: NotificationType,
        message: String,
        userName: String,
        communityName: String,
        primaryId: Color,
        secondaryId: Color,
        isRecommended: Boolean = false,
        referrerName: String = "",
        postOrCommentName: String = "",
        showPostLink: Boolean = true,
    ): MentionText {
        return when (type) {
            NotificationType.USER_MENTION_COMMENT,
            NotificationType.USER_MENTION_POST,
            NotificationType.USER_JOINED_COMMUNITY_NOTIFY_ALL,
            NotificationType.NEW_CONTENT_POSTED_IN_COMMUNITY,
            NotificationType.LIKE_POST,
            NotificationType.COMMENT_ON_YOUR_POST,
            NotificationType.SOMEONE_SHARED_YOUR_POST,
            NotificationType.REPORT_REJECTION,
            NotificationType.USER_CONNECT_REQUEST,
            NotificationType.USER_JOINS_PLATFORM,
            NotificationType.COMMUNITY_CREATED,
            NotificationType.JOIN_COMMUNITY_OWNER,
            NotificationType.FIRST_COMMENT_ON_POST,
            NotificationType.FIRST_SHARE_OF_DAY,
            NotificationType.JOIN_COMMUNITY ->
                message.toMentionText(
                    communityId = secondaryId,
                    userId = primaryId,
                    name = userName,
                    communityName = communityName,
                    postOrCommentName = postOrCommentName
                )

            // Recommendation types pass isRecommended; RECOMMEND_CONNECTIONS leaves out
            // communityName, and RECOMMEND_COMMUNITY below leaves out name.
            NotificationType.RECOMMEND_CONNECTIONS ->
                message.toMentionText(
                    communityId = secondaryId,
                    userId = primaryId,
                    name = userName,
                    postOrCommentName = postOrCommentName,
                    isRecommended = isRecommended
                )

            // Report and removal types are the only ones that pass showPostLink, which defaults to
            // true.
            NotificationType.REPORT_ACCEPTED_POST,
            NotificationType.REPORT_REJECTION_POST,
            NotificationType.REPORT_ACCEPTED_COMMENT,
            NotificationType.REPORT_REJECTION_COMMENT,
            NotificationType.COMMENT_REPORT,
            NotificationType.POST_REPORTED,
            NotificationType.COMMENT_REMOVAL,
            NotificationType.COMMUNITY_JOIN_REQUEST_ACCEPTED,
            NotificationType.POST_REMOVAL ->
                message.toMentionText(
                    communityId = secondaryId,
                    userId = primaryId,
                    name = userName,
                    communityName = communityName,
                    postOrCommentName = postOrCommentName,
                    showPostLink = showPostLink
                )

            NotificationType.RECOMMEND_COMMUNITY ->
                message.toMentionText(
                    communityId = secondaryId,
                    userId = primaryId,
                    communityName = communityName,
                    postOrCommentName = postOrCommentName,
                    isRecommended = isRecommended
                )

            // Join request and join types pass user and community names only, with no
            // postOrCommentName.
            NotificationType.JOIN_COMMUNITY_REQUEST,
            NotificationType.COMMUNITY_OWNER_REQUEST_TO_JOIN_COMMUNITY,
            NotificationType.USER_JOINED_OPEN_COMMUNITY,
            NotificationType.USER_JOINED_PUBLIC_COMMUNITY
            -> message.toMentionText(
                communityId = secondaryId,
                userId = primaryId,
                name = userName,
                communityName = communityName
            )

            // Referral types pass referrerName; only USER_JOINED_BY_REFERRAL also passes the user
            // name.
            NotificationType.REFERRAL_EARNED ->
                message.toMentionText(
                    communityId = secondaryId,
                    userId = primaryId,
                    referrerName = referrerName
                )


            NotificationType.USER_JOINED_BY_REFERRAL ->
                message.toMentionText(
                    communityId = secondaryId,
                    userId = primaryId,
                    name = userName,
                    referrerName = referrerName
                )

            // UNKNOWN ignores the message and every other argument.
            NotificationType.UNKNOWN -> MentionTextHelper.fromText("")
        }
    }

}
