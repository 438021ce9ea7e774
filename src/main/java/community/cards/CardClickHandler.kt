/*
 * Bundles three card callbacks; onItemClick defaults to NoOpStringCallback, so only the category
 * and participation handlers must be passed.
 */
package community.cards

import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel

data class CardClickHandler(
    val onItemClick: (String) -> Unit = NoOpStringCallback,
    val onCategoryClick: (String, String) -> Unit,
    val onParticipationStatusChanged: (ParticipationStatusChangeModel) -> Unit,
)
