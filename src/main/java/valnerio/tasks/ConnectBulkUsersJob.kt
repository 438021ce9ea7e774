package valnerio.tasks

import app.core.result.Result
import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl

internal suspend fun RecommendationConnectionViewModelImpl.connectBulkUsers() {
    // connectionRepository is invoked as a function; both outcomes share handlers with
    // connectSelectedUsers.
    when (val connectionRes = connectionRepository()) {
        is Result.Success -> {
            handleConnectUserSuccess(connectionRes.value)
        }

        is Result.Failure -> {
            handleConnectUserError(connectionRes.error)
        }
    }
}
