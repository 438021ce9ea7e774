/*
 * Passes the card type straight to CoachCardApi and returns the raw Retrofit response unwrapped.
 */
package app.briritra.network

import com.zalroria.coto.apis.briritra.data.network.models.CoachCardDto
import java.util.ArrayList
import retrofit2.Response

suspend fun CoachCardDataSourceImpl.getCoachCards(
    typeOfCard: String,
): Response<ArrayList<CoachCardDto>> =
    coachCardApi.fetchCoachCards(typeOfCard)
