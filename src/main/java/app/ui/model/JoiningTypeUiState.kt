/*
 * Converts a nullable domain JoiningType into UI state by copying its id, type and description as
 * non-null strings and mapping its kind to one of four JoiningKindUi cases.
 */
package app.ui.model

import com.zalroria.coto.domain.models.community.JoiningType
import com.zalroria.coto.domain.models.community.JoiningTypeKind

data class JoiningTypeUiState(
    val id: String,
    val type: String,
    val description: String,
    val joiningType: JoiningKindUi,
) {
    companion object {
        /**
         * Any missing field becomes an empty string; a null or unmatched kind becomes
         * UnknownKindUi.
         */
        fun fromJoiningType(type: JoiningType?): JoiningTypeUiState =
            JoiningTypeUiState(
                id = type?.id.orEmpty(),
                type = type?.type.orEmpty(),
                description = type?.description.orEmpty(),
                joiningType =
                    when (type?.kind?.value) {
                        // The match compares the kind's value strings rather than the enum
                        // constants, so the outcome depends only on each value's text.
                        JoiningTypeKind.OPEN.value -> JoiningKindUi.OpenKindUi
                        JoiningTypeKind.CLOSED.value -> JoiningKindUi.ClosedKindUi
                        JoiningTypeKind.PAID.value -> JoiningKindUi.PaidKindUi
                        else -> JoiningKindUi.UnknownKindUi
                    },
            )
    }
}
