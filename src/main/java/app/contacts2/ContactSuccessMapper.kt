/*
 * Converts a contact response DTO to the domain model. Success is true when the DTO's success flag
 * is true or its status is "success", and false otherwise.
 */
package app.contacts2

import com.zalroria.coto.apis.contacts.main.data.network.models.ContactSuccessResponseDto
import com.zalroria.coto.apis.contacts.main.domain.models.ContactSuccessResponse
import javax.inject.Inject

class ContactSuccessMapper @Inject constructor() {
        fun toDomain(param: ContactSuccessResponseDto): ContactSuccessResponse = ContactSuccessResponse(
            success = param.success == true || param.status == "success"
        )
}
