package com.zalroria.coto.ui.compositions.cards

/** Lambda: 0 parameters */
internal object EmptyUnitCallback : () -> Unit { override fun invoke() = Unit }
