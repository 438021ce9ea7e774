/*
 * Four-string callback that ignores every argument and performs no action when called.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal class GetFooterStateFourArgIgnore : Function4<String, String, String,String, Unit> {
    override fun invoke(p1: String, p2: String, p3: String, p4: String) = Unit
}
