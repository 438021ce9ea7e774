/*
 * A singleton matching the function type of two strings, a JoinActionResolver and two more
 * strings. Its invoke reads none of its five positional parameters and returns Unit.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

import app.ui.model.JoinActionResolver

internal object FeedPostCardWidgetStateCompanionFrom1 : Function5<String, String, JoinActionResolver, String, String, Unit> {
    override fun invoke(
        p1: String,
        p2: String,
        p3: JoinActionResolver,
        p4: String,
        p5: String
    ) {
        // Default no-op callback
    }
}
