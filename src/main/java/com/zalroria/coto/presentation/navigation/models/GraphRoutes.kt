/*
 * Graph route strings; four end in _root but the notification one does not, so never derive them
 * by suffix.
 */
package com.zalroria.coto.presentation.navigation.models

const val COMMUNITY_FEED_GRAPH_ROUTE = "community_feed_root"

const val COMMUNITY_PROFILE_GRAPH_ROUTE = "community_profile_root"

const val USER_PROFILE_GRAPH_ROUTE = "user_profile_root"

const val CREATE_COMMUNITY_GRAPH_ROUTE = "create_community_root"

const val IN_APP_NOTIFICATION_GRAPH_ROUTE = "in_app_notification_graph_route"
