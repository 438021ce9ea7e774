/*
 * Each constant pairs with value, a spaced text that differs from its name; compare by value.
 */
package com.zalroria.coto.apis.briritra.domain.models

enum class CoachCardName(
    val value: String,
) {
    INTRODUCTION("Introduction"),
    INFORMATION_CARD("Information Card"),
    INVITE_FRIENDS("Invite Friends"),
    SHARE_COMMUNITY("Share a Community"),
    SHARE_POST("Share a Post"),
}
