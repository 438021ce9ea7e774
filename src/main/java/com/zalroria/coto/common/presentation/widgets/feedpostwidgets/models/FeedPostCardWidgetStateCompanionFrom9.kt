/*
 * A single-argument function object for State values whose invoke ignores the State passed and
 * returns Unit.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

import com.zalroria.coto.presentation.general.models.State

internal object FeedPostCardWidgetStateCompanionFrom9 : Function1<State, Unit> {
    override fun invoke(it: State) {
        // Default no-op callback
    }
}
