/*
 * Zero-argument callback whose invocation does nothing and returns Unit.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal class GetCardStateNoOp : Function0<Unit> {
    override fun invoke() = Unit
}
