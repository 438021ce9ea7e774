/*
 * A five-argument singleton with a JoinActionResolver in third place. Its invoke ignores all
 * arguments, so calling it has no effect.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

import app.ui.model.JoinActionResolver

internal object FeedPostCardWidgetStateCompanionFrom2 : Function5<String, String, JoinActionResolver, String, String, Unit> {
    override fun invoke(p1: String,p2: String,p3: JoinActionResolver,p4: String,p5: String) {
        // Default no-op callback
    }
}
