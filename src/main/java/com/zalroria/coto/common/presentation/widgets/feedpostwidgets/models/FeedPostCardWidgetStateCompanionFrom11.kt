/*
 * A function object taking a string, a JoinAction and a string. Its invoke drops all three and
 * returns Unit.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

import app.ui.model.JoinAction

internal object FeedPostCardWidgetStateCompanionFrom11 : Function3<String, JoinAction, String, Unit> {
    override fun invoke(
        p1: String,
        p2: JoinAction,
        p3: String
    ) {
        // Default no-op callback
    }
}
