/*
 * Declares the identity-verification calls as suspend functions returning Result2. The uploads
 * take file paths as plain strings, so opening and sending each file is left to the
 * implementation.
 */
package app.veldevio.domain

import app.core.result.Result2
import com.zalroria.coto.apis.veldevio.main.domain.models.GenderType
import com.zalroria.coto.apis.veldevio.main.domain.models.GenerateAadharOtp
import com.zalroria.coto.apis.veldevio.main.domain.models.SubmitOtpRequest
import com.zalroria.coto.apis.veldevio.main.domain.models.UploadPassportResponse
import com.zalroria.coto.apis.veldevio.main.domain.models.UploadUserFacialVideo
import com.zalroria.coto.domain.models.user.User

/**
 * Identity verification: Aadhaar OTP, passport image and face video uploads.
 */
interface FacialRecognitionRepository {
    /**
     * Takes only the request id; no Aadhaar number is passed here.
     */
    suspend fun generateOtpForAadhar(otpRequestId: String): Result2<GenerateAadharOtp>

    suspend fun submitOtpForAadhar(request: SubmitOtpRequest): Result2<User>

    suspend fun uploadPassportInternationalImage(imagePath: String): Result2<UploadPassportResponse>

    /**
     * None of the four parameters has a default, so every caller must choose the fallback flag
     * explicitly.
     */
    suspend fun uploadUserVerificationVideo(
        isReValidation: Boolean,
        genderType: GenderType,
        videoPath: String,
        useFallbackUpload: Boolean
    ): Result2<UploadUserFacialVideo>
}
