/*
 * Builds a ParticipationStatusChangeModel from the card state at the moment of each call and hands
 * it to onParticipationChanged.
 */
package com.zalroria.coto.ui.compositions.cards

import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityHorizontalCardState
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel
import app.ui.model.JoiningKindUi

class ParticipationChangeHandler(
    private val onParticipationChanged: (ParticipationStatusChangeModel) -> Unit,
    private val state: CommunityHorizontalCardState
) : (String) -> Unit {
    override fun invoke(tag: String) {
        // If state.joiningType is null, the reported kind falls back to
        // JoiningKindUi.UnknownKindUi rather than failing.
        val model = ParticipationStatusChangeModel(
            index = state.index,
            communityId = state.communityId,
            participationState = state.participationState,
            jointTypeState = state.joiningType?.joiningType ?: JoiningKindUi.UnknownKindUi,
            tag = state.tag
        )

        onParticipationChanged(model)
    }
}
