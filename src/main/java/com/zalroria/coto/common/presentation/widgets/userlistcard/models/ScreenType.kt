/*
 * Screen identifiers, where each value string is the same as its constant's name.
 */
package com.zalroria.coto.common.presentation.widgets.userlistcard.models

enum class ScreenType(val value: String) {
    COMMUNITY_MEMBER(value = "COMMUNITY_MEMBER"),
    USER_PROFILE(value = "USER_PROFILE"),
    HOME_FEED(value = "HOME_FEED"),
}
