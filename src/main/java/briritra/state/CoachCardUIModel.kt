package briritra.state

import com.zalroria.coto.apis.briritra.domain.models.CoachCard
import com.zalroria.coto.presentation.general.models.State

/**
 * Every field has a default, so CoachCardUIModel() gives empty cards, empty strings and no-op
 * callbacks.
 */
data class CoachCardUIModel(
    override val id: String = "",
    val cards: List<CoachCard> = listOf(),
    val cotoRewardsPage: String = "",
    val onShareClick: () -> Unit = OnShareDefault,
    val onLearnMoreClick: () -> Unit = OnLearnMoreDefault,
    val goBack: () -> Unit = GoBackDefault
) : State
