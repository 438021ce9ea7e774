/*
 * A zero-argument function object whose empty invoke just returns Unit.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal object FeedPostCardWidgetStateCompanionFrom14 : Function0<Unit> {
    override fun invoke() {
    }
}
