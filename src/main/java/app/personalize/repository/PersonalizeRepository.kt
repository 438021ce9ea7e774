/*
 * Outcomes come wrapped in Result2 and in domain types: each write gives back a User, and the
 * privacy options come as a list.
 */
package app.personalize.repository

import app.core.result.Result2
import com.zalroria.coto.apis.user.main.personalize.domain.models.AddInterestRequestParam
import com.zalroria.coto.domain.models.user.PrivacyOption
import com.zalroria.coto.domain.models.user.User

/**
 * The user's personalization: privacy, interests and history settings.
 */
interface PersonalizeRepository {
    suspend fun addCanKeepHistoryContinuation(id: String, canKeepHistory: Boolean): Result2<User>
    suspend fun addInterestsContinuation(id: String, request: AddInterestRequestParam): Result2<User>
    /**
     * The privacy state is a plain Int here, while the data source takes the state inside a
     * JsonObject body.
     */
    suspend fun addPrivacyStateContinuation(id: String, privacyState: Int): Result2<User>
    suspend fun getPrivacyOptions(): Result2<List<PrivacyOption>>
}
