package com.zalroria.coto.ui.compositions.cards

/** Lambda: 0 parameters */
internal object EmptyUnitAction2 : () -> Unit { override fun invoke() = Unit }
