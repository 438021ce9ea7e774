/*
 * Stores the inputs of a participation button and draws it when Compose calls this object as a
 * no-argument composable.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningTypeUiState
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel

class CardContentRenderer(
    val changedFlags: Int,
    val changedFlags2: Int,
    val modifier: Modifier,
    val cardData: JoiningTypeUiState,
    val cardState: JoinActionResolver,
    val title: String,
    val onClick: (ParticipationStatusChangeModel) -> Unit,
) : @Composable () -> Unit {
    /**
     * All values come from the captured fields.
     */
    @Composable
    override fun invoke() {
        // Arguments go in a different order from the constructor's: title first, then the resolver
        // and the UI state, with the callback and modifier last.
        participationButton(
            title,
            cardState,
            cardData,
            onClick,
            modifier,
        )
    }
}
