/*
 * Ignores five string arguments and a function argument; that function argument is never called
 * here.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal class GetPostCommentStateListSixArgIgnore : Function6<String, String, String, String, String, Function0<Unit>, Unit> {
    override fun invoke(p1: String, p2: String, p3: String, p4: String, p5: String, p6: Function0<Unit>) = Unit
}
