/*
 * A three-string function singleton: any call, with any strings, returns Unit and changes nothing.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal object FeedPostCardWidgetStateCompanionFrom12 : Function3<String, String, String, Unit> {
    override fun invoke(p1: String,p2: String,p3: String) {
        // Default no-op callback
    }

}
