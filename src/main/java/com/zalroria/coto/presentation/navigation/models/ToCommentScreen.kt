/*
 * String tags in camelCase, unlike sibling enums; UNKNOWN's value is capitalised Unknown.
 */
package com.zalroria.coto.presentation.navigation.models

enum class ToCommentScreen(val toScreen: String) {
    ON_TAP_READ_MORE("onTapReadMore"),
    ON_TAP_SEE_ALL_COMMENT("onTapSeeAllComment"),
    ON_TAP_ADD_COMMENT("onTapAddComment"),
    UNKNOWN("Unknown"),
}
