/*
 * Maps a GenerateAadharOtpDto to its domain model, keeping only the verification request ID and
 * using an empty string when that ID is null.
 */
package app.veldevio

import com.zalroria.coto.apis.veldevio.main.data.network.models.GenerateAadharOtpDto
import com.zalroria.coto.apis.veldevio.main.domain.models.GenerateAadharOtp
import javax.inject.Inject

class OtpMapper @Inject constructor(){
    fun map(data: GenerateAadharOtpDto): GenerateAadharOtp {
        return GenerateAadharOtp(
            data.verificationRequestId ?: "",
        )
    }
}
