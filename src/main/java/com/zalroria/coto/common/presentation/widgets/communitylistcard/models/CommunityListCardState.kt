/*
 * Immutable state for one community row in a list: image, title, member count, request status,
 * flags deciding whether the badge, three-dot menu and mute indicator show, and click callbacks.
 */
package com.zalroria.coto.common.presentation.widgets.communitylistcard.models

import com.zalroria.coto.presentation.general.models.State

data class CommunityListCardState(
    override val id: String,
    val communityProfileImage: String,
    val title: String,
    val totalMembers: Int,
    val requestStatus: Int,
    val shouldShowBadge: Boolean,
    val shouldShowThreeDot: Boolean,
    val shouldShowMute: Boolean,
    val onThreeDotClick: (String) -> Unit,
    val onItemClick: (String, String) -> Unit,
): State
