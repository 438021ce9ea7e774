/*
 * Turns a joining-type DTO into a JoiningType domain object, or returns null when no DTO is given.
 */
package community.mapping

import com.zalroria.coto.data.models.community.JoiningTypeDto
import com.zalroria.coto.domain.models.community.JoiningType
import com.zalroria.coto.domain.models.community.JoiningTypeKind
import javax.inject.Inject

class JoiningTypeMapper @Inject constructor() {
    /**
     * Inside run, bare names read the DTO's fields; kind is the first JoiningTypeKind whose value
     * equals joiningType exactly, otherwise UNKNOWN.
     */
    fun toJoiningType(dto: JoiningTypeDto?): JoiningType? = dto?.run {
        JoiningType(
            kind = JoiningTypeKind.values()
                .firstOrNull { it.value == joiningType }
                ?: JoiningTypeKind.UNKNOWN,
            id = id.orEmpty(),
            type = type.orEmpty(),
            title = title.orEmpty(),
            description = description.orEmpty()
        )
    }
}
