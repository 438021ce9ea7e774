/*
 * Binds a rail id and an optional page cursor to the data source, so one connections-rail request
 * becomes a no-argument suspend call whose raw Retrofit response is returned.
 */
package home.personalization.data

import com.zalroria.coto.apis.user.main.userinfo.data.network.models.connectionrecomendations.ConnectionsForYouResponseDto
import retrofit2.Response

class ConnectionsRailSuspendLambda(
    private val dataSource: HomePersonalizationDataSourceImpl,
    private val id: String,
    private val pageCursor: String?
) {
    suspend operator fun invoke(): Response<ConnectionsForYouResponseDto> {
        return dataSource.homePersonalizationApi.getExpandedConnections(id, pageCursor)
    }
}
