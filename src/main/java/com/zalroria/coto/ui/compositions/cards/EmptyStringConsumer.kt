package com.zalroria.coto.ui.compositions.cards

/** Lambda: 1 parameter */
internal object EmptyStringConsumer : (String) -> Unit { override fun invoke(it: String) = Unit }
