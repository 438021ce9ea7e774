package com.zalroria.coto.ui.compositions.cards

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningTypeUiState

class CardContentRenderer(
    val changedFlags: Int,
    val changedFlags2: Int,
    val modifier: Modifier,
    val cardData: JoiningTypeUiState,
    val cardState: JoinActionResolver,
    val title: String,
    val onClick: (String) -> Unit,
) : (Composer, Int) -> Unit {
    /**
     * Only the first flag word gets bit 1 set; the second is passed unchanged. The recomposed
     * argument is never used, and all other values come from the captured fields.
     */
    override fun invoke(composeringInstance: Composer, recomposed: Int) {
        participationButton(
            changedFlags or 1,
            changedFlags2,
            composeringInstance,
            modifier,
            cardData,
            cardState,
            title,
            onClick,
        )
    }
}
