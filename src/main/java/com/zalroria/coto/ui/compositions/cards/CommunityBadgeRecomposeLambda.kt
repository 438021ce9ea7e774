/*
 * A composable that forwards the member count and the badge and mute flags unchanged to
 * CommunityMemberStats.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.runtime.Composable

@Composable
public fun CommunityBadgeRecomposeLambda(
    totalMembers: Int,
    shouldShowBadge: Boolean,
    shouldShowMute: Boolean,
) {
    CommunityMemberStats(totalMembers, shouldShowBadge, shouldShowMute)
}
