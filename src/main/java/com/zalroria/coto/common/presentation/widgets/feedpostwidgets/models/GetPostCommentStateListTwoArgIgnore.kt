/*
 * Two-string callback that drops both arguments and simply returns Unit.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal class GetPostCommentStateListTwoArgIgnore : Function2<String,String, Unit> {
    override fun invoke(p1: String,p2: String) = Unit
}
