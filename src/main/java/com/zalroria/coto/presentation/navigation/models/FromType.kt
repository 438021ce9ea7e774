/*
 * String-tagged origins; each value is exactly the constant's name lowercased, e.g.
 * CREATE_POST_HOME_TAB gives create_post_home_tab, so valueOf(value.uppercase()) recovers the
 * constant.
 */
package com.zalroria.coto.presentation.navigation.models

enum class FromType(val value: String) {
    ONBOARD("onboard"),
    PROFILE("profile"),
    CREATE_POST_HOME_TAB("create_post_home_tab"),
    INAPP_NOTIFICATION("inapp_notification"),
    CREATE_POST_COMMUNITY_FEED("create_post_community_feed"),
    CREATE_COMMUNITY_CATEGORY_SELECTION("create_community_category_selection"),
    EDIT_COMMUNITY_CATEGORY_SELECTION("edit_community_category_selection"),
}
