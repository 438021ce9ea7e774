/*
 * A three-string function object whose invoke takes its arguments and discards them without side
 * effects.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal object FeedPostCardWidgetState5 : Function3<String, String, String, Unit> {
    override fun invoke(campaignId: String, campaignName: String,imageURL: String) {
        // Default no-op callback
    }
}
