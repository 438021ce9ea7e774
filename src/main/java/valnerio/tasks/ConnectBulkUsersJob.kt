/*
 * Requests user connections through connectionRepository and hands the Result2 to the view model's
 * success or failure callback, so callers see the same outcome handling as the selected-users
 * path.
 */
package valnerio.tasks

import app.core.result.Result2
import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl

internal suspend fun RecommendationConnectionViewModelImpl.connectBulkUsers() {
    when (val connectionRes = connectionRepository()) {
        is Result2.Success -> {
            onConnectUserSuccess(connectionRes.value)
        }

        is Result2.Failure -> {
            onConnectUserFailed(connectionRes.error)
        }
    }
}
