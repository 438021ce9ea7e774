/*
 * It has the same ClapButtonState-taking shape as FeedPostCardWidgetStateCompanionFrom6 but is a
 * separate singleton, so the two are unequal by reference.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState

internal object FeedPostCardWidgetStateCompanionFrom7 : Function1<ClapButtonState, Unit> {
    override fun invoke(it: ClapButtonState) {
        // Default no-op callback
    }

}
