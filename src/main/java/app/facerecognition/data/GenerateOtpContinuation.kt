/*
 * Requests an Aadhar OTP by wrapping the number in a request body and sending it through the data
 * source's facial recognition API.
 */
package app.facerecognition.data

import com.zalroria.coto.apis.veldevio.main.data.network.models.GenerateAadharOtpDto
import com.zalroria.coto.apis.veldevio.main.data.network.models.GenerateOtpRequestBody
import retrofit2.Response

internal suspend fun generateOtpForAadhar(
  instance: FacialRecognitionDataSourceImpl,
  aadharNumber: String
): Response<GenerateAadharOtpDto> {
  val reqBody = GenerateOtpRequestBody(aadharNumber)
  // The Retrofit Response comes back unchecked, so callers must read its success flag and body.
  return instance.facialRecognitionApi.generateAadharOtp(reqBody)
}
