/*
 * Callback taking five strings and a zero-argument function; it ignores all six, so the function
 * passed in is never invoked.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal class GetFooterStateSixArgIgnore : Function6<String, String, String,String,String, Function0<Unit>, Unit> {
    override fun invoke(
        p1: String,
        p2: String,
        p3: String,
        p4: String,
        p5: String,
        p6: Function0<Unit>
    ) = Unit
}
