/*
 * Sends a multipart file part that the caller has already built to the facial recognition API's
 * revalidation call, returning the raw Retrofit response.
 */
package app.facerecognition.data

import com.zalroria.coto.apis.veldevio.main.data.network.models.UploadVideoDto
import okhttp3.MultipartBody
import retrofit2.Response

internal suspend fun revalidateUser(
  instance: FacialRecognitionDataSourceImpl,
  filePart: MultipartBody.Part
): Response<UploadVideoDto> =
  instance.facialRecognitionApi.revalidateUser(filePart)
