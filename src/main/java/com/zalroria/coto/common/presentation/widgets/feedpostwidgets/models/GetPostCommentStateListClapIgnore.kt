/*
 * Takes a ClapButtonState and ignores it, so any state passed here changes nothing.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState

internal class GetPostCommentStateListClapIgnore : Function1<ClapButtonState, Unit> {
    override fun invoke(p1: ClapButtonState) = Unit
}
