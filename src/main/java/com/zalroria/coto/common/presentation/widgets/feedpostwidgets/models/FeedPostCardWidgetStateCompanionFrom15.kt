/*
 * A parameterless singleton function; invoking it does nothing and returns Unit.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal object FeedPostCardWidgetStateCompanionFrom15 : Function0<Unit> {
    override fun invoke() {
    }
}
