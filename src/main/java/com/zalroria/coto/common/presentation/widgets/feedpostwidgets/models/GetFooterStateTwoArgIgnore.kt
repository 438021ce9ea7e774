/*
 * Two-string callback whose invoke ignores both values and does nothing.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal class GetFooterStateTwoArgIgnore : Function2<String, String, Unit> {
    override fun invoke(p1: String, p2: String) = Unit
}
