/*
 * A function object that accepts a ClapButtonState and ignores it, so calling it changes no state
 * and returns Unit.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState

internal object FeedPostCardWidgetStateCompanionFrom6 : Function1<ClapButtonState, Unit> {
    override fun invoke(it: ClapButtonState) {
        // Default no-op callback
    }

}
