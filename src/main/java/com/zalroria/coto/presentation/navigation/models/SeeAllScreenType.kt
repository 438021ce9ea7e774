/*
 * String tags; the two CONNECTIONS_ constants drop that prefix in their values, e.g.
 * invite_to_coto.
 */
package com.zalroria.coto.presentation.navigation.models

enum class SeeAllScreenType(val value: String) {
    COMMUNITY("community"),
    COMMUNITY_FOR_CATEGORY("community_for_category"),
    CONNECTIONS_INVITE_TO_COTO("invite_to_coto"),
    CONNECTIONS_MY_NETWORK("my_network"),
}
