/*
 * Uploads a multipart passport image that the caller has built to the facial recognition API's
 * international passport endpoint, returning the raw Retrofit response.
 */
package app.facerecognition.data

import com.zalroria.coto.apis.veldevio.main.data.network.models.UploadPassportDto
import okhttp3.MultipartBody
import retrofit2.Response

internal suspend fun uploadPassportInternationalImage(
  instance: FacialRecognitionDataSourceImpl,
  filePart: MultipartBody.Part
): Response<UploadPassportDto> =
  instance.facialRecognitionApi.uploadPassportInternational(filePart)
