/*
 * Groups three string constants that are used as values rather than keys.
 */
package com.zalroria.coto.presentation.navigation.models

object BundleValue{
    const val GENERAL_CHANNEL_VALUE = "interactive"
    const val COMMUNITY_PROFILE = "communityProfile"
    const val IS_FROM_NOTIFICATION_VALUE = "notification"
}
