/*
 * Turns a nullable domain JoiningType into UI privacy state, choosing a CommunityType from its
 * kind and keeping its id and type strings.
 */
package app.ui.model

import com.zalroria.coto.domain.models.community.JoiningType
import com.zalroria.coto.domain.models.community.JoiningTypeKind

data class CommunityPrivacyState(
    val communityType: CommunityType,
    val id: String,
    val type: String,
) {
    companion object {
        fun fromJoiningType(type: JoiningType?): CommunityPrivacyState =
            CommunityPrivacyState(
                communityType =
                    when (type?.kind?.value) {
                        JoiningTypeKind.OPEN.value -> CommunityType.OpenType
                        JoiningTypeKind.CLOSED.value -> CommunityType.ClosedType
                        JoiningTypeKind.PAID.value -> CommunityType.PaidType
                        else -> CommunityType.UnknownType
                    },
                id = type?.id.orEmpty(),
                type = type?.type.orEmpty(),
            )
    }
}
