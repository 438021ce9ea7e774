/*
 * Another singleton with the five-argument JoinActionResolver shape. Being its own object, it is
 * distinct by reference from the other objects of this shape despite identical behaviour.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

import app.ui.model.JoinActionResolver

internal object FeedPostCardWidgetStateCompanionFrom13 : Function5<String, String, JoinActionResolver, String, String, Unit> {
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
