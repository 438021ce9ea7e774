/*
 * Declares Retrofit suspend calls to POST endpoints under api/rekognition, for OTP generation and
 * submission and for multipart file uploads. Each call returns a Response wrapper, so callers
 * check the HTTP status and read the body themselves instead of getting only the parsed DTO.
 */
package app.facerecognition.data

import com.zalroria.coto.apis.veldevio.main.data.network.models.GenerateAadharOtpDto
import com.zalroria.coto.apis.veldevio.main.data.network.models.GenerateOtpRequestBody
import com.zalroria.coto.apis.veldevio.main.data.network.models.SubmitOtpRequestBody
import com.zalroria.coto.apis.veldevio.main.data.network.models.UploadPassportDto
import com.zalroria.coto.apis.veldevio.main.data.network.models.UploadVideoDto
import com.zalroria.coto.data.models.user.UserDto
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface FacialRecognitionApi {
  @POST("api/rekognition/generate-otp-for-aadhaarno_verification")
  suspend fun generateAadharOtp(@Body generateOtpRequestBody: GenerateOtpRequestBody): Response<GenerateAadharOtpDto>

  @POST("api/rekognition/submit-otp-for-aadhaarno_verification")
  suspend fun submitAadharOtp(@Body generateOtpRequestBody: SubmitOtpRequestBody): Response<UserDto>

  @Multipart
  @POST("api/rekognition/upload-user-file")
  suspend fun uploadUserFile(
    @Part("IsVideoFile") isVideoFile: Boolean,
    @Part("GenderType") genderType: Int,
    @Part fileToUpload: MultipartBody.Part
  ): Response<UploadVideoDto>

  @Multipart
  @POST("api/rekognition/international-passport-upload")
  suspend fun uploadPassportInternational(@Part file: MultipartBody.Part): Response<UploadPassportDto>

  /**
   * Returns the same UploadVideoDto type as uploadUserFile.
   */
  @Multipart
  @POST("api/rekognition/revalidate-user")
  suspend fun revalidateUser(@Part fileForUploading: MultipartBody.Part): Response<UploadVideoDto>
}
