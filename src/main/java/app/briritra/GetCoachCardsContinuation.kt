/*
 * Fetches the "coachcard" list through the repository's remote data source and maps each DTO into
 * a domain CoachCard, wrapped in a CoachCardResponse. The call goes through safeApiCall with an
 * identity mapper; its Result2 is turned into this class's Result, success mapped and failure
 * carrying the call's error.
 */
package app.briritra

import app.briritra.network.CoachCardDataSourceImpl
import app.briritra.network.getCoachCards
import app.core.result.Result2
import app.core.result.Result
import app.network.safeApiCall

import com.zalroria.coto.apis.briritra.data.network.models.CoachCardDto
import com.zalroria.coto.apis.briritra.domain.models.CoachCard
import com.zalroria.coto.apis.briritra.domain.models.CoachCardResponse
import com.zalroria.coto.apis.briritra.domain.models.CoachCardTexts

/**
 * Fetches the "coachcard" continuation and maps the DTOs into domain CoachCard.
 */
class GetCoachCardsContinuation(
    private val repository: CoachCardNetworkRepositoryImpl,
) {
    suspend fun fetch(): Result<CoachCardResponse> {
        // The cast needs remoteDataSource to be a CoachCardDataSourceImpl; any other
        // implementation throws ClassCastException here.
        return when (val result = safeApiCall(
            {
                (repository.remoteDataSource as CoachCardDataSourceImpl).getCoachCards("coachcard")
            },
            { it },
            null,
        )) {
            is Result2.Success -> {
                // A null body counts as an empty list, so the response then holds no cards rather
                // than failing.
                val coach = result.value ?: listOf<CoachCardDto>()
                val mapped = mutableListOf<CoachCard>()
                // Null entries and null fields are not dropped but become empty strings and an
                // empty texts list, so there is one card per DTO entry; [null, dto] gives two
                // cards, the first all empty.
                coach.forEach { coach ->
                    mapped.add(
                        CoachCard(
                            type = coach?.type ?: "",
                            id = coach?.id ?: "",
                            name = coach?.name ?: "",
                            imageUrl = coach?.imageUrl ?: "",
                            texts = (coach?.texts ?: emptyList()).map {
                                CoachCardTexts(
                                    texts = it.texts ?: ""
                                )
                            }
                        )
                    )
                }
                Result.Success(
                    CoachCardResponse(
                        coachCards = mapped
                    )
                )
            }
            is Result2.Failure -> {
                // Result2's failure becomes Result.failure with the same error object.
                Result.failure(result.error)
            }
        }
    }
}
