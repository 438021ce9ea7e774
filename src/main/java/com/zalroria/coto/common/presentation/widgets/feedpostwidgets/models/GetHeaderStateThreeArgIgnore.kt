/*
 * Accepts three strings and discards them; calling it changes no state.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal class GetHeaderStateThreeArgIgnore : Function3<String,String,String, Unit> {
    override fun invoke(p1: String, p2: String, p3: String) = Unit
}
