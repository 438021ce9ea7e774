/*
 * A four-string function object whose invoke discards every argument and returns Unit without side
 * effects.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal object FeedPostCardWidgetStateCompanionFrom3 : Function4<String, String, String, String, Unit> {
    override fun invoke(p1: String,p2: String,p3: String,p4: String) {
        // Default no-op callback
    }
}
