/*
 * Supplies contact invite rows to Paging 3, one page per string cursor: load maps a missing key to
 * an empty cursor, loadRows fetches that page through the use case, and anything thrown becomes
 * LoadResult.Error. A non-success result is not treated as an error but as an empty page.
 */
package connections2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.zalroria.coto.apis.contacts.main.data.network.models.QueryParams
import com.zalroria.coto.apis.contacts.main.domain.models.ContactInvitae
import com.zalroria.coto.apis.contacts.main.domain.models.ContactInvitiesResponse
import app.contacts3.GetContactInvitesUseCase
import app.core.result.Result2
import ui.paging.createPageResult

class InviteToCotoDataSource(
    private val getContactInvitiesUseCase: GetContactInvitesUseCase,
) :
    PagingSource<String, ContactInvitae>() {

    /**
     * Returning null makes every refresh start over from the first page.
     */
    override fun getRefreshKey(state: PagingState<String, ContactInvitae>): String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, ContactInvitae> {
        val cursor = params.key.orEmpty()    // the first page is requested with an empty cursor
        return try {
            loadRows(query = cursor)
        } catch (e: Throwable) {
            LoadResult.Error(e)
        }
    }

    suspend fun loadRows(
        query: String
    ): LoadResult<String, ContactInvitae> {
        val response = getContactInvitiesUseCase(
            QueryParams(
                pageCursor = query
            )
        ).let { (it as? Result2.Success<*>)?.value as ContactInvitiesResponse? }
        return createPageResult(
            currentCursor = query,
            nextCursor = response?.nextPageCursor.orEmpty(),
            data = response?.users ?: emptyList()
        )
    }
}
