/*
 * A single-string function object that accepts any string and does nothing.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal object FeedPostCardWidgetState3 : Function1<String, Unit> {
    override fun invoke(it: String) {
        // Default no-op callback
    }
}
