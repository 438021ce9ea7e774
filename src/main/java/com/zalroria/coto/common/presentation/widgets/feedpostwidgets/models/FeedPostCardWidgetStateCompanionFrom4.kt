/*
 * A single-string function singleton whose invoke accepts the string and ignores it.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal object FeedPostCardWidgetStateCompanionFrom4 : Function1<String, Unit> {
    override fun invoke(it: String) {
        // Default no-op callback
    }
}
