/*
 * Implements the facial-recognition repository. Each method sends one request through the data
 * source's top-level calls, wrapped in safeApiCall. It maps a success to a domain model with that
 * method's mapper, and carries a failure's error over unchanged. The passport image and the
 * verification video go up as multipart form parts built from a local file path. For the video,
 * useFallbackUpload chooses between the revalidation call and the regular upload.
 */
package app.veldevio

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import app.facerecognition.data.FacialRecognitionDataSourceImpl
import app.facerecognition.data.generateOtpForAadhar
import app.facerecognition.data.revalidateUser
import app.facerecognition.data.submitOtpForAadhar
import app.facerecognition.data.uploadPassportInternationalImage
import app.facerecognition.data.uploadUserVerificationVideo
import app.veldevio.domain.FacialRecognitionRepository
import app.network.safeApiCall
import app.user.data.UserMapper
import com.zalroria.coto.apis.veldevio.main.domain.models.GenerateAadharOtp
import com.zalroria.coto.apis.veldevio.main.domain.models.GenderType
import com.zalroria.coto.apis.veldevio.main.domain.models.SubmitOtpRequest
import com.zalroria.coto.apis.veldevio.main.domain.models.UploadPassportResponse
import com.zalroria.coto.apis.veldevio.main.domain.models.UploadUserFacialVideo
import com.zalroria.coto.domain.models.user.User
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Centralised repository for all facial-recognition & Aadhaar OTP flows.
 *
 */
class FacialRecognitionRepositoryImpl @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider2,
    private val facialRecognitionApi: FacialRecognitionDataSourceImpl,
    private val userVideoMapper: DataMapperDummy,
    private val otpMapper: OtpMapper,
    private val userMapper: UserMapper,
    private val passportMapper: PassportMapper
) : FacialRecognitionRepository {

    /*—————————————— Aadhaar – generate OTP ——————————————*/
    override suspend fun generateOtpForAadhar(otpRequestId: String): Result2<GenerateAadharOtp> {
        return when (val result = safeApiCall(
            apiCall = { generateOtpForAadhar(facialRecognitionApi, otpRequestId) },
            mapper = ::Exception
        )) {
            is Result2.Success -> {
                // otpMapper turns the OTP-generation response into the GenerateAadharOtp domain
                // model.
                val mapped = otpMapper.map(result.value)
                Result2.success(mapped)
            }
            is Result2.Failure -> Result2.failure(result.error)
        }
    }

    /*—————————————— Aadhaar – submit OTP ——————————————*/
    override suspend fun submitOtpForAadhar(request: SubmitOtpRequest): Result2<User> {
        return when (val result = safeApiCall(
            apiCall = { submitOtpForAadhar(facialRecognitionApi, request) },
            mapper = ::Exception
        )) {
            is Result2.Success -> {
                // The OTP-submission response is mapped with the user mapper, so a successful
                // submission yields a User.
                val mapped = userMapper.toUser(result.value)
                Result2.success(mapped)
            }

            is Result2.Failure -> {
                // Only the error is carried over into the returned failure.
                Result2.failure(result.error)
            }
        }
    }

    /*—————————————— International passport – upload image ——————————————*/
    override suspend fun uploadPassportInternationalImage(imagePath: String): Result2<UploadPassportResponse> {
        // The path is not checked here. A missing or unreadable file shows up only when the
        // request body is written during the upload.
        val file = File(imagePath)
        val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The image goes in the form field named "file", under the file's own name.
        val part = MultipartBody.Part.createFormData("file", file.name, requestFile)

        return when (val result = safeApiCall(
            apiCall = { uploadPassportInternationalImage(facialRecognitionApi, part) },
            mapper = ::Exception
        )) {
            is Result2.Success -> {
                val mapped = passportMapper.map(result.value)
                Result2.success(mapped)
            }

            is Result2.Failure -> Result2.failure(result.error)
        }
    }

    /*—————————————— User video – (re)verification upload ——————————————*/
    override suspend fun uploadUserVerificationVideo(
        isReValidation: Boolean,
        genderType: GenderType,
        videoPath: String,
        useFallbackUpload: Boolean
    ): Result2<UploadUserFacialVideo> {

        val file = File(videoPath)
        val requestVideo = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The video goes in the form field named "FileForUploading", under the file's own name.
        val videoPart = MultipartBody.Part.createFormData(
            name = "FileForUploading",
            filename = file.name,
            body = requestVideo
        )

        // When useFallbackUpload is true, the revalidation call sends only the video part.
        // Otherwise the regular upload sends it together with isReValidation as isVideoFile and
        // the gender type.
        return when (val result = if (useFallbackUpload) {
            safeApiCall(
                apiCall = { revalidateUser(facialRecognitionApi, videoPart) },
                mapper = ::Exception
            )
        } else {
            safeApiCall(
                apiCall = {
                    uploadUserVerificationVideo(
                        instance = facialRecognitionApi,
                        isVideoFile = isReValidation,
                        gender = genderType,
                        filePart = videoPart
                    )
                },
                mapper = ::Exception
            )
        }) {
            is Result2.Success -> {
                // Successes from both calls go through the same mapRevalidatedVideoUser mapping.
                val mapped = userVideoMapper.mapRevalidatedVideoUser(result.value)
                Result2.success(mapped)
            }

            is Result2.Failure -> Result2.failure(result.error)
        }
    }
}
