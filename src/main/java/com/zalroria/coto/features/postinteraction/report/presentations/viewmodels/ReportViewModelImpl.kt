/*
 * Runs a report screen for posts, comments or users. updateInputParams sets the target from a
 * navigation bundle, and loadReportReasons fetches the matching reasons and turns each into a
 * clickable card. A card click or the free-text send opens a confirmation dialog, and its confirm
 * calls onSubmitReport. All screen data lives in one MutableStateFlow of ReportScreenUiState that
 * is replaced through copy on every change. Each submit path sets loading, runs the network call,
 * logs an analytics event for success or failure, then shows the success view or an error event;
 * the user path can also return early before any of that.
 */
package com.zalroria.coto.features.postinteraction.report.presentations.viewmodels

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.apis.post.domain.models.ReportCommentParam
import com.zalroria.coto.apis.post.domain.models.ReportPostParam
import com.zalroria.coto.apis.user.main.userreport.domain.models.ReportUserParam
import com.zalroria.coto.common.presentation.widgets.reportlistcard.models.ReportReasonListCardState
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.features.postinteraction.report.presentations.models.OtherReasonReportState
import com.zalroria.coto.features.postinteraction.report.presentations.models.ReportScreenUiState
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.ReportBundle
import com.zalroria.coto.presentation.navigation.models.ReportFor
import com.zalroria.coto.presentation.navigation.models.Screen
import world.eve.coto.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import app.navigation.NavigationRouter
import app.textfield.InputField
import app.general.extensions.ScreenEvent2
import app.inject.plain.PlainInjectable
import app.post.repository.PostPersonalizationNetworkRepository
import app.post.repository.ReportCommentCoroutine
import app.post.repository.ReportPostCoroutine
import app.report.ReportReason
import app.source.DelegatingSource
import app.source.SourceHolder
import app.tracking.AnalyticsTracker
import app.ui.CommonUtils
import post.GetFeedUseCase
import post.LikesRepositoryAccess
import post.MediaRepositoryAccess
import user.report.data.UserReportRepositoryImpl
import usecase2.CursorUseCase
import usecase2.FlowCursorUseCase
import navigation.toDestination

/**
 * Hilt injects the dependencies. The report use cases are typed as general holders and cast to
 * concrete repositories at their call sites.
 */
@HiltViewModel
class ReportViewModelImpl @Inject constructor(
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val navigator: NavigationRouter,
    private val getPostReportReasonsUseCase: GetFeedUseCase,
    private val getUserReportReasonsUseCase: DelegatingSource,
    private val reportPostUseCase: MediaRepositoryAccess,
    private val reportCommentUseCase: LikesRepositoryAccess,
    private val reportUserUseCase: SourceHolder,
    private val getUserIdUseCase: FlowCursorUseCase,
    private val getAliasIdUseCase: CursorUseCase,
    private val tracker: AnalyticsTracker,
    private val reportReasonListToUiStateMapper: PlainInjectable
) : ReportViewModel() {
    /**
     * Every change goes through update with copy, so writes from several coroutines are applied
     * atomically to one snapshot.
     */
    override val state = MutableStateFlow(ReportScreenUiState.EMPTY)

    /**
     * Adds the free-text "other reason" input; only used when reporting a user.
     */
    private fun addOtherReasonItem() {
        // Posts and comments get no free-text field, so their otherReasonReportState stays null
        // and the null-safe reads elsewhere do nothing.
        if (state.value.reportFor != ReportFor.USER) return
        state.update {
            // Any text already typed is kept, so a repeated call does not wipe the input; on the
            // first call the field starts empty.
            val text = it.otherReasonReportState?.inputWrapper?.text ?: ""
            it.copy(
                otherReasonReportState = OtherReasonReportState(
                    inputWrapper = InputField(text),
                    onValueChange = { str -> onOtherReasonValueChanged(str) },
                    onActionClicked = { onOtherReasonActionClicked() }
                )
            )
        }
    }

    private fun getUserId() {
        viewModelScope.launch(dispatcherProvider.main) {
            state.update {
                // Both ids are fetched inside the update lambda. A failure of either becomes an
                // empty string rather than an error event, so analytics then sends an empty
                // profile_id.
                val userId = when (val accountId = getUserIdUseCase.invoke()) {
                    is Result2.Failure -> ""
                    is Result2.Success -> accountId.value
                }
                val aliasId = when (val alias = getAliasIdUseCase.invoke()) {
                    is Result2.Failure -> ""
                    is Result2.Success -> alias.value
                }
                it.copy(userId = userId, userAliasId = aliasId)
            }
        }
    }

    /**
     * Keeps the reasons in their original order. The card callback's middle argument (the type) is
     * ignored, and a click only forwards the id and title to onItemClick.
     */
    private fun mapToReportReasonStateList(reportReasonList: List<ReportReason>): List<State> {
        val list = mutableListOf<State>()
        list.addAll(
            reportReasonList.map {
                ReportReasonListCardState.Default(
                    it.id,
                    it.type,
                    it.reason
                ) { reasonId, _, reasonTitle ->
                    onItemClick(reasonId, reasonTitle)
                }
            }
        )
        return list
    }

    private fun onFailure(throwable: Throwable) {
        // GenericApiError keeps its message in a nested error object, while any other throwable
        // falls back to its own message or "".
        val error = when (throwable) {
            is ErrorState.GenericApiError -> throwable.error.message
            else -> throwable.message ?: ""
        }
        state.update {
            // The error event pairs a fixed server-error string with the extracted message.
            // Clearing reasonId means the user must pick a reason again before resubmitting.
            it.copy(
                isLoading = false,
                screenEvent = ScreenEvent2.ErrorStateMessage(
                    messageRes = R.string.server_error_message,
                    message = error.orEmpty()
                ),
                reasonId = ""
            )
        }
    }

    private fun onItemClick(reasonId: String, reasonTitle: String) {
        // Picking a card only records the choice and opens the dialog; nothing is sent until
        // onSubmitReport.
        state.update { it.copy(reasonId = reasonId, reasonTitle = reasonTitle, showConfirmationAlertDialog = true) }
    }

    internal fun onOtherReasonActionClicked() {
        val text = state.value.otherReasonReportState?.inputWrapper?.text
        // Only an empty string stops here. When there is no other-reason state the text is null,
        // so the dialog still opens and otherReasonReportState stays null.
        if (text?.isEmpty() == true) return
        state.update { currentState ->
            val updatedState = currentState.otherReasonReportState?.copy(isSendClicked = true)
            // Flags that the dialog came from the free-text send and emits NextClickedEvent for
            // the UI to consume.
            currentState.copy(screenEvent = ScreenEvent2.NextClickedEvent(), otherReasonReportState = updatedState, showConfirmationAlertDialog = true)
        }
    }

    internal fun onOtherReasonValueChanged(value: String) {
        state.update {
            val reason = it.otherReasonReportState
            it.copy(
                otherReasonReportState = reason?.copy(inputWrapper = reason.inputWrapper.copy(value = value))
            )
        }
    }

    /**
     * Clears the selected reason and the other-reason input and shows the success view.
     */
    private fun onReportSuccess() {
        // showSuccessView is later read by onBackClicked to decide whether back closes this view
        // or leaves the screen.
        state.update {
            it.copy(isLoading = false, reasonId = "", otherReasonReportState = null, showSuccessView = true)
        }
    }

    private fun reportSubmitFailEvent(type: String) {
        // Post and comment failures share the generic event with a type suffix, user failures use
        // their own event, and UNKNOWN logs nothing.
        when (state.value.reportFor) {
            ReportFor.POST, ReportFor.COMMENT -> {
                triggerEvent(
                    type,
                    mutableMapOf(
                        "report_is_success" to false
                    )
                )
            }

            ReportFor.USER -> {
                triggerUserReportEvent(
                    mutableMapOf(
                        "report_is_success" to false
                    )
                )
            }

            else -> {}
        }
    }

    private fun reportSubmitSuccessEvent(type: String, reportId: String) {
        // Same split as the failure event, adding the report id returned by the server.
        when (state.value.reportFor) {
            ReportFor.POST, ReportFor.COMMENT -> {
                triggerEvent(
                    type,
                    mutableMapOf(
                        "report_id" to reportId,
                        "report_is_success" to true
                    )
                )
            }

            ReportFor.USER -> {
                triggerUserReportEvent(
                    mutableMapOf(
                        "report_id" to reportId,
                        "report_is_success" to true
                    )
                )
            }

            else -> {}
        }
    }

    private fun submitCommentReport() {
        // The parameters are read from state at confirm time; an empty commentId or reasonId is
        // sent as is.
        val param = ReportCommentParam(state.value.commentId, state.value.reasonId)
        state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            // The cast reaches the repository's IO dispatcher; a holder with any other repository
            // type throws ClassCastException here.
            val repository = reportCommentUseCase.repository as PostPersonalizationNetworkRepository
            // The network call runs on IO and the result is handled back on main. Success logs and
            // then shows the success view; failure logs and then surfaces the error.
            when (val result = withContext(repository.dispatcherProvider.io) { ReportCommentCoroutine(repository, param)() }) {
                is Result2.Success -> {
                    reportSubmitSuccessEvent("comment", result.value.id)
                    onReportSuccess()
                }
                is Result2.Failure -> {
                    reportSubmitFailEvent("comment")
                    onFailure(result.error)
                }
            }
        }
    }

    private fun submitPostReport() {
        // Post reports also carry the community id, unlike comment reports.
        val param = ReportPostParam(
            state.value.communityId,
            state.value.postId,
            state.value.reasonId
        )
        state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            val repository = reportPostUseCase.repository as PostPersonalizationNetworkRepository
            when (val result = withContext(repository.dispatcherProvider.io) { ReportPostCoroutine(repository, param)() }) {
                is Result2.Success -> {
                    // "content" produces the event name report_content, just as "comment" produces
                    // report_comment.
                    reportSubmitSuccessEvent("content", result.value.id)
                    onReportSuccess()
                }

                is Result2.Failure -> {
                    reportSubmitFailEvent("content")
                    onFailure(result.error)
                }
            }
        }
    }

    private fun submitUserReport() {
        // Nothing is submitted while the other-reason send flag is set
        val isAlertClicked = state.value.otherReasonReportState?.isSendClicked == true
        // onSubmitReport clears this flag through onDismissAlertDialog before it gets here, so on
        // that path the check passes.
        if (isAlertClicked) return

        val param = ReportUserParam(
            userId = state.value.reportUserId,
            reasonId = state.value.reasonId
        )

        state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            // There is no withContext here, so the thread reportUser runs on depends on that
            // repository. The same cast rule applies as for posts.
            when (val result = (reportUserUseCase.source as UserReportRepositoryImpl).reportUser(param)) {
                is Result2.Success -> {
                    reportSubmitSuccessEvent("user", result.value.id)
                    onReportSuccess()
                }
                is Result2.Failure -> {
                    reportSubmitFailEvent("user")
                    onFailure(result.error)
                }
            }
        }
    }

    private fun triggerEvent(type: String, params: MutableMap<String, Any>) {
        // Fills the caller's map in place. postId is included even for comment reports, and
        // screenType is mapped to a name through CommonUtils.
        params["community_id"] = state.value.communityId
        params["post_id"] = state.value.postId
        params["report_selected"] = state.value.reasonTitle
        params["profile_id"] = state.value.userAliasId
        params["screen_name"] = CommonUtils.mapContentType(state.value.screenType)
        tracker.track("report_$type", params)
    }

    private fun triggerUserReportEvent(params: MutableMap<String, Any>) {
        // The user event names the reported user by alias id rather than by reportUserId.
        params["reported_user"] = state.value.reportUserAliasId
        params["reported_reason"] = state.value.reasonTitle
        tracker.track("complete_report_user", params)
    }

    fun loadReportReasons() {
        // getUserId launches its own coroutine, so the ids may arrive after the reasons.
        getUserId()
        state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            when (val result =
                when (state.value.reportFor) {
                    ReportFor.POST, ReportFor.COMMENT -> getPostReportReasonsUseCase.invoke() as Result2<List<ReportReason>>
                    ReportFor.USER -> getUserReportReasonsUseCase.invoke()
                    else -> Result2.failure(Throwable("report for type is not supported"))
                }) {
                is Result2.Success -> {
                    val mappedData: MutableList<State> = mutableListOf()

                    val reportReasonList: List<ReportReason> = result.value

                    mappedData.addAll(mapToReportReasonStateList(reportReasonList))
                    // Replaces the whole list and clears loading in one update.
                    state.update { it.copy(isLoading = false, reportReasonStateList = mappedData) }
                }

                is Result2.Failure -> {
                    onFailure(result.error)
                }
            }
        }
    }

    fun onBackClicked() {
        // The first back press closes the success view and shows the reasons again; only a later
        // press navigates away.
        if (state.value.showSuccessView) {
            state.update { it.copy(showSuccessView = false) }
        } else {
            viewModelScope.launch(dispatcherProvider.main) {
                navigator.navigate(Screen.Back().toDestination())
            }
        }
    }

    fun onDismissAlertDialog() {
        state.update {
            val dialog = it.otherReasonReportState
            it.copy(
                otherReasonReportState = dialog?.copy(isSendClicked = false),
                showConfirmationAlertDialog = false
            )
        }
    }

    fun onDoneClicked() {
        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.Back().toDestination())
        }
    }

    fun onScreenEventsShown() {
        state.update {
            // Resets the one-shot event after the UI shows it, so the same message is not shown
            // again.
            it.copy(screenEvent = ScreenEvent2.NoEvent)
        }
    }

    fun onSubmitReport() {
        // Closing the dialog first also resets isSendClicked before the submit dispatch.
        onDismissAlertDialog()
        when (state.value.reportFor) {
            ReportFor.POST -> submitPostReport()
            ReportFor.COMMENT -> submitCommentReport()
            ReportFor.USER -> submitUserReport()
            else -> return
        }
    }

    override fun retry() {
        // Retry reruns the full load, so the user ids are fetched again too.
        loadReportReasons()
    }

    fun updateInputParams(reportBundle: ReportBundle) {
        state.update {
            it.copy(
                communityId = reportBundle.communityId,
                postId = reportBundle.postId,
                commentId = reportBundle.commentId,
                reportFor = ReportFor.values().firstOrNull { type
                    -> type.value == reportBundle.reportFor
                } ?: ReportFor.UNKNOWN,
                reportUserId = reportBundle.reportUserId,
                reportUserAliasId = reportBundle.reportUserAliasId,
                screenType = reportBundle.screenType
            )
        }
        // Must run after the update so that its USER check sees the new reportFor.
        addOtherReasonItem()
    }
}
