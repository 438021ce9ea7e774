/*
 * Holds an immutable screen state implementing State; the defaults give an empty, not-loading,
 * event-free state whose share-link request starts as LoadResult.Loading with clipboard copy off.
 */
package app.globalsearch2

import app.general.extensions.ScreenEvent2
import com.zalroria.coto.presentation.general.models.State
import data.remote.LoadResult

data class GlobalSearchUiState(
    override val id: String = "",
    val userId: String = "",
    val isLoading: Boolean = false,
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
    val resetDataSource: Boolean = false,
    val shareLinkRequestState: LoadResult = LoadResult.Loading,
    val shareLinkToClipboard: Boolean = false,
    val copyToastMessage: String = "",
) : State
