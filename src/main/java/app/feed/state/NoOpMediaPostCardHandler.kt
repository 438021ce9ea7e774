/*
 * Do-nothing FeedMediaPostCardState callback, the media comment card's default onPostCardClick.
 */
package app.feed.state

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostCardState

internal val NoOpMediaPostCardHandler: (FeedMediaPostCardState) -> Unit = {}
