/*
 * Three-string callback that ignores its arguments and returns Unit immediately.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal class GetFooterStateThreeArgIgnore : Function3<String, String, String, Unit> {
    override fun invoke(p1: String, p2: String, p3: String) = Unit
}
