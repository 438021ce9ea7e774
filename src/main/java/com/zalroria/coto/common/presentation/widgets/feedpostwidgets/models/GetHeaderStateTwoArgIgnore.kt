/*
 * Accepts two strings, ignores them, and returns Unit with no effect.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal class GetHeaderStateTwoArgIgnore : Function2<String,String, Unit> {
    override fun invoke(p1: String, p2: String) = Unit
}
