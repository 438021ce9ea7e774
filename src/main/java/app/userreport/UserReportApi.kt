/*
 * Declares the Retrofit endpoints for user reports: a GET for the list of reasons, and a POST that
 * puts the user id and the reason id into the path.
 */
package app.userreport

import com.zalroria.coto.data.models.report.ReportReasonDto
import com.zalroria.coto.data.models.report.ReportResponseDto

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface UserReportApi {
    @GET("api/users/report-reasons")
    suspend fun getReportReasonList(): Response<List<ReportReasonDto>>

    @POST("api/users/{userId}/report/{reportReasonId}")
    suspend fun reportUser(
        @Path("userId") userId: String,
        @Path("reportReasonId") reasonId: String
    ): Response<ReportResponseDto>
}
