/*
 * Uploads a verification file through the facial recognition API and returns the raw Retrofit
 * response.
 */
package app.facerecognition.data

import com.zalroria.coto.apis.veldevio.main.data.network.models.UploadVideoDto
import com.zalroria.coto.apis.veldevio.main.domain.models.GenderType
import okhttp3.MultipartBody
import retrofit2.Response

/**
 * The gender is sent as its value property, while isVideoFile and the file part are passed on
 * unchanged.
 */
internal suspend fun uploadUserVerificationVideo(
  instance: FacialRecognitionDataSourceImpl,
  isVideoFile: Boolean,
  gender: GenderType,
  filePart: MultipartBody.Part
): Response<UploadVideoDto> =
  instance.facialRecognitionApi.uploadUserFile(isVideoFile, gender.value, filePart)
