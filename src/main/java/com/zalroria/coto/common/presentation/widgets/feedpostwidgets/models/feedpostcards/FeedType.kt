/*
 * Identifies where a post card is shown; HOME_FEED picks the larger outline.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards

enum class FeedType {
    COMMUNITY_FEED, HOME_FEED, FULL_SCREEN, CONTENT_MODERATION, COMMENT_LIST, INAPP_NOTIFICATION_LIST,UNKNOWN
}
