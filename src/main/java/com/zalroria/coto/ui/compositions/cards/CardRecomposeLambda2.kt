package com.zalroria.coto.ui.compositions.cards

import app.ui.model.JoinActionResolver
import app.ui.model.JoiningTypeUiState

/**
 * Re-runs ParticipationRow with the captured arguments. The incoming changed value is ignored, and
 * the stored changedBits gets its lowest bit set.
 */
class CardRecomposeLambda2(
    private val changedBits: Int,
    private val flags: Int,
    private val modifier: c2.h_2,
    private val joiningType: JoiningTypeUiState,
    private val participationState: JoinActionResolver,
    private val tag: String,
    private val onTagClick: (String) -> Unit,
) : (r1.h_2, Int) -> Unit {
    override fun invoke(composer: r1.h_2, changed: Int) {
        ParticipationRow(
            changedBits or 1,
            flags,
            composer,
            modifier,
            joiningType,
            participationState,
            tag,
            onTagClick,
        )
    }
}
