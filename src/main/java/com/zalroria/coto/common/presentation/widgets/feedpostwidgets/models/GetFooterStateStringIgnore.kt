/*
 * Single-string callback that discards its argument and does nothing else.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal class GetFooterStateStringIgnore : Function1<String, Unit> {
    override fun invoke(p1: String) = Unit
}
