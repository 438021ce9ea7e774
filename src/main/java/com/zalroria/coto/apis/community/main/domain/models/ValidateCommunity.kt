/*
 * Wraps a single Boolean flag stating whether a community exists.
 */
package com.zalroria.coto.apis.community.main.domain.models

data class ValidateCommunity(
    val isCommunityExist: Boolean,
)
