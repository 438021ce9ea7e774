package com.zalroria.coto.ui.compositions.cards

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class CardComposableLambda(
    val `$changed`: Int,
    val `$default`: Int,
    val `$modifier`: Modifier,
    val `$count`: Int?,
    val `$header`: String,
    val `$subtitle`: String,
    val `$body`: String,
    val `$footer`: String,
    val `$onClick`: () -> Unit,
) : (Composer, Int) -> Unit {
    /**
     * The composer's Int argument is ignored. The stored flags are forwarded with the lowest bit
     * of changed always set.
     */
    override fun invoke(composer: Composer, int: Int) {
        CardComposables.showCardContent(
            changed = `$changed` or 1,
            default = `$default`,
            modifier = `$modifier`,
            count = `$count`,
            header = `$header`,
            subtitle = `$subtitle`,
            body = `$body`,
            footer = `$footer`,
            onClick = `$onClick`,
            composer = composer,
        )
    }
}
