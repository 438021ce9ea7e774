/*
 * Zero-argument callback that returns Unit without doing anything when invoked.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

internal class GetFooterStateNoOpA : Function0<Unit> {
    override fun invoke() = Unit
}
