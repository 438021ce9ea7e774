package com.zalroria.coto.ui.compositions.cards

/** Lambda: 1 parameter */
internal object EmptyStringHandler : (String) -> Unit { override fun invoke(it: String) = Unit }
