/*
 * Zero-argument callback with an empty body: invoking it only returns Unit.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal class GetPostCommentStateListNoOp : Function0<Unit> {
    override fun invoke() = Unit
}
