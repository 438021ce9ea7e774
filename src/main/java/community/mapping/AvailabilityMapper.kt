/*
 * Converts a nullable availability DTO into a non-null Availability, filling missing text fields
 * with empty strings.
 */
package community.mapping

import com.zalroria.coto.data.models.community.CommunityAvailabilityDto
import com.zalroria.coto.domain.models.community.Availability
import com.zalroria.coto.domain.models.community.AvailabilityKind
import javax.inject.Inject

class AvailabilityMapper @Inject constructor() {
    /**
     * A null dto still yields an Availability; kind is the first AvailabilityKind whose value
     * equals dto.availability exactly, otherwise UNKNOWN.
     */
    fun toAvailability(dto: CommunityAvailabilityDto?): Availability {
        return Availability(
            id = dto?.id.orEmpty(),
            kind = AvailabilityKind.values()
                .firstOrNull { it.value == dto?.availability }
                ?: AvailabilityKind.UNKNOWN,
            type = dto?.type.orEmpty(),
            title = dto?.title.orEmpty(),
            description = dto?.description.orEmpty()
        )
    }
}
