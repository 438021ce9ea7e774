package app.actions

import com.zalroria.coto.domain.models.community.JoiningTypeKind

/**
 * The joining type a join action implies, as the analytics "availability" value: 5 (join) is an
 * open community, 6 (request to join) a closed one.
 */
fun availabilityFor(joinActionCode: Int): String = when (joinActionCode) {
    5 -> JoiningTypeKind.OPEN.value
    6 -> JoiningTypeKind.CLOSED.value
    else -> JoiningTypeKind.UNKNOWN.value
}
