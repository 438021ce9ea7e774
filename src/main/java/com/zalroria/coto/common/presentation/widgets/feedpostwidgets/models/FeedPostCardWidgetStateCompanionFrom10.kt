/*
 * A two-string function object whose invoke leaves both arguments unused, so any call completes at
 * once with Unit.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal object FeedPostCardWidgetStateCompanionFrom10 : Function2<String, String, Unit> {
    override fun invoke(
        campaignId: String,
        campaignName: String
    ) {
        // Default no-op callback
    }
}
