package com.zalroria.coto.features.communityprofile.profilescreen.presentation.models

import com.zalroria.coto.presentation.general.models.State
import app.general.extensions.ScreenEvent2 as ScreenEvent
/**
 * State of the content moderation screen.
 *
 * @property id id of the state
 * @property isLoading whether data is being loaded
 * @property screenEvent event to show on the screen
 * @property reportId id of the report
 * @property postId id of the post
 * @property isShowApproveWarning whether the approve warning is shown
 * @property isShowDeclineWarning whether the decline warning is shown
 */
data class ContentModerationState(
    override val id: String = "",
    val isLoading: Boolean = false,
    val screenEvent: ScreenEvent = ScreenEvent.NoEvent,
    val reportId: String = "",
    val postId: String = "",
    val isShowApproveWarning: Boolean = false,
    val isShowDeclineWarning: Boolean = false
) : State
