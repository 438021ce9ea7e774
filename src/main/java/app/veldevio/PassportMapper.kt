/*
 * Maps an UploadPassportDto to UploadPassportResponse by copying gender, the verified flag and the
 * verification method, with null strings becoming empty and a null flag becoming false.
 */
package app.veldevio

import com.zalroria.coto.apis.veldevio.main.data.network.models.UploadPassportDto
import com.zalroria.coto.apis.veldevio.main.domain.models.UploadPassportResponse
import javax.inject.Inject

class PassportMapper @Inject constructor(){
    fun map(data: UploadPassportDto): UploadPassportResponse{
        return UploadPassportResponse(
            data.gender ?: "",
            data.isVerified ?: false,
            data.verificationMethod ?: ""
        )
    }
}
