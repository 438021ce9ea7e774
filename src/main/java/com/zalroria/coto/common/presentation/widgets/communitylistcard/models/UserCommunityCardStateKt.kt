@file:JvmName("UserCommunityCardStateKt")

package com.zalroria.coto.common.presentation.widgets.communitylistcard.models

/**
 * Builds a Joined card from a NotJoined one.
 */
fun UserCommunityCardState.NotJoined.toJoined(): UserCommunityCardState.Joined =
    UserCommunityCardState.Joined(
        id = id,
        title = title,
        totalMembers = totalMembers,
        profileImageUrl = profileImageUrl,
        onClick = onClick,
    )

/**
 * Builds a NotJoined card from a Requested one.
 */
fun UserCommunityCardState.Requested.toNotJoined(
    onRequestToJoinClick: (itemId: Int, communityId: String) -> Unit,
): UserCommunityCardState.NotJoined =
    UserCommunityCardState.NotJoined(
        id = id,
        title = title,
        totalMembers = totalMembers,
        profileImageUrl = profileImageUrl,
        onClick = onClick,
        onRequestToJoinClick = onRequestToJoinClick,
    )

/**
 * Builds a Requested card from a NotJoined one.
 */
fun UserCommunityCardState.NotJoined.toRequested(
    onCancelRequestClick: (itemId: Int, communityId: String) -> Unit,
): UserCommunityCardState.Requested =
    UserCommunityCardState.Requested(
        id = id,
        title = title,
        totalMembers = totalMembers,
        profileImageUrl = profileImageUrl,
        onClick = onClick,
        onCancelRequestClick = onCancelRequestClick,
    )
