/*
 * Immutable snapshot of the report screen: loading, a pending screen event, the reported
 * community, post, comment and users, the reason entries, the chosen reason, and dialog and
 * success flags. As a data class it can be updated through copy().
 */
package com.zalroria.coto.features.postinteraction.report.presentations.models

import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.ReportFor
import app.general.extensions.ScreenEvent2

data class ReportScreenUiState(
    override val id: String = "",
    val isLoading: Boolean = false,
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
    val communityId: String = "",
    val postId: String = "",
    val commentId: String = "",
    val reportFor: ReportFor = ReportFor.UNKNOWN,
    val reportReasonStateList: List<State> = emptyList(),
    val reasonId: String = "",
    val reasonTitle: String = "",
    val otherReasonReportState: OtherReasonReportState? = null,
    val showConfirmationAlertDialog: Boolean = false,
    val showSuccessView: Boolean = false,

    val userId: String = "",
    val reportUserId: String = "",
    val reportUserAliasId: String = "",
    val userAliasId: String = "",
    val screenType: String = ""
) : State {
    companion object {
        /**
         * One shared instance with every default, equal by value to any fresh
         * ReportScreenUiState().
         */
        val EMPTY = ReportScreenUiState()
    }
}
