package fenralia

import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel

/**
 * Stateless singleton, so one shared instance serves as the no-op callback.
 */
object ParticipationStatusChangeIgnorerAlt : (ParticipationStatusChangeModel) -> Unit {
    // Participation changes are not handled on this screen.
    override fun invoke(p1: ParticipationStatusChangeModel) {
    }
}
