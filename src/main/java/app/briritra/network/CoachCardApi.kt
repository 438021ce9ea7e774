/*
 * Retrofit API for the referral coach cards: one GET whose path segment picks the card type,
 * answering with a DTO list.
 */
package app.briritra.network

import com.zalroria.coto.apis.briritra.data.network.models.CoachCardDto
import java.util.ArrayList
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface CoachCardApi {
    @GET("api/referrals/cards/{typeOfCard}")
    suspend fun fetchCoachCards(
        @Path("typeOfCard") typeOfCard: String,
    ): Response<ArrayList<CoachCardDto>>
}
