package ui3

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import com.zalroria.coto.domain.models.feed.Row
import com.zalroria.coto.domain.models.feed.hasRowItems
import com.zalroria.coto.domain.models.feed.supportedWidgets
import app.community.coroutines.CommunityRepositoryImplFactory
import app.community.coroutines.getCommunityRecommendations
import app.community.usecase.GetFeedUseCase
import app.core.result.Result2
import dagger.hilt.android.scopes.ViewModelScoped
import javax.inject.Inject
import kotlinx.coroutines.withContext
import ui.paging.createPageResult

@ViewModelScoped
class CommunityLandingDataSource @Inject constructor(
    private val getFeedUseCase: GetFeedUseCase,
) : PagingSource<String, Row>() {

    /**
     * Returning null makes every refresh start again from the first page, because load turns a
     * null key into an empty cursor.
     */
    override fun getRefreshKey(state: PagingState<String, Row>): String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, Row> {
        val cursor = params.key.orEmpty()    // the first page is requested with an empty cursor
        return try {
            loadRows(query = cursor)
        } catch (e: Throwable) {
            // Thrown exceptions become LoadResult.Error. A Result2.Failure from the
            // repository is turned into LoadResult.Error in loadRows.
            LoadResult.Error(e)
        }
    }

    suspend fun loadRows(query: String): LoadResult<String, Row> {
        val queryParams = QueryParams(pageCursor = query)
        val repository = getFeedUseCase.repository as CommunityRepositoryImplFactory
        val limit = queryParams.limit
        val pageCursor = queryParams.pageCursor.orEmpty()
        // The feed request runs on the repository's io dispatcher rather than in the caller's
        // context.
        val result = withContext(repository.dispatcherProvider.io) {
            getCommunityRecommendations(repository, 1, limit, pageCursor)
        }

        // A Failure yields LoadResult.Error so the pager can show an error state with retry.
        val response = when(result) {
            is Result2.Success -> result.value
            is Result2.Failure -> return LoadResult.Error(IllegalStateException("Feed request failed"))
        }

        // Keep only rows that have items and use a supported widget
        val rows = response
            ?.rowList
            ?.filter { it.hasRowItems() && it.supportedWidgets().contains(it.renderTemplate.value) }
            ?: emptyList()

        return createPageResult(query, response?.nextPageCursor.orEmpty(), rows)
    }
}
