/*
 * Captures the arguments of one participation row and, as a composable function value, composes
 * ParticipationRow with them each time it is invoked.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningTypeUiState
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel

/**
 * Re-runs ParticipationRow with the captured arguments.
 */
class CardRecomposeLambda2(
    private val changedBits: Int,
    private val flags: Int,
    private val modifier: Modifier,
    private val joiningType: JoiningTypeUiState,
    private val participationState: JoinActionResolver,
    private val tag: String,
    private val onTagClick: (ParticipationStatusChangeModel) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // ParticipationRow takes the tag first and the modifier fourth, which differs from the
        // constructor's order, so these positions follow the callee and not the field list.
        ParticipationRow(
            tag,
            joiningType,
            participationState,
            modifier,
            onTagClick,
        )
    }
}
