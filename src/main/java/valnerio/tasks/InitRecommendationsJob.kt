/*
 * Starts recommendation setup by calling getUserId on the view model.
 */
package valnerio.tasks

import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl

internal suspend fun RecommendationConnectionViewModelImpl.initRecommendations() {
    getUserId()
}
