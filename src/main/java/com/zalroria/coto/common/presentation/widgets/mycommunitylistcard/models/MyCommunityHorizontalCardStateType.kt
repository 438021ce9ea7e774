package com.zalroria.coto.common.presentation.widgets.mycommunitylistcard.models

/**
 * CREATED is the default cardType in MyCommunityHorizontalCardState and its from().
 */
enum class MyCommunityHorizontalCardStateType {
    CREATED, JOINED, REQUESTED
}
