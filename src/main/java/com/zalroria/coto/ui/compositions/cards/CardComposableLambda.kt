/*
 * Holds one set of card arguments and replays them into CardComposables.showCardContent when
 * invoked as a composable, so a card can be passed around as a value and drawn later.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.runtime.Composable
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
) {
    /**
     * Re-runs showCardContent with the stored arguments; the flags are Compose's own.
     */
    @Composable
    operator fun invoke() {
        // The names differ between the two sides: header goes to title, body to caption and footer
        // to actionLabel.
        CardComposables.showCardContent(
            modifier = `$modifier`,
            count = `$count`,
            title = `$header`,
            subtitle = `$subtitle`,
            caption = `$body`,
            actionLabel = `$footer`,
            onClick = `$onClick`,
        )
    }
}
