/*
 * Submits an Aadhar OTP by turning the domain request into a network body and posting it through
 * the data source's facial recognition API.
 */
package app.facerecognition.data

import com.zalroria.coto.apis.veldevio.main.data.network.models.SubmitOtpRequestBody
import com.zalroria.coto.apis.veldevio.main.domain.models.SubmitOtpRequest
import com.zalroria.coto.data.models.user.UserDto
import retrofit2.Response

internal suspend fun submitOtpForAadhar(
  instance: FacialRecognitionDataSourceImpl,
  request: SubmitOtpRequest
): Response<UserDto> {
  // The body gets the verification request id first and the OTP second, in that constructor order.
  val reqBody = SubmitOtpRequestBody(request.verificationRequestId, request.otp)
  return instance.facialRecognitionApi.submitAadharOtp(reqBody)
}
