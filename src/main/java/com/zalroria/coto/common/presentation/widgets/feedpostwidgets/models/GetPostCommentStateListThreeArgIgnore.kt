/*
 * Three-string callback that discards every argument and performs no work.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal class GetPostCommentStateListThreeArgIgnore : Function3<String, String, String, Unit> {
    override fun invoke(p1: String, p2: String, p3: String) = Unit
}
