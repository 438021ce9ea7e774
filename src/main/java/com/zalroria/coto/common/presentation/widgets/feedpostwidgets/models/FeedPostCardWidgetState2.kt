/*
 * A singleton function of four strings. Its invoke ignores every argument and returns Unit, so
 * calling it has no effect.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal object FeedPostCardWidgetState2 : Function4<String, String, String, String, Unit> {
    override fun invoke(
        claimId: String,
        campaignId: String,
        eventTitle: String,

        onResolveAsk: String
    ) {
        // Default no-op callback
    }
}
