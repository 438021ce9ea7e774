package fenralia

import com.zalroria.coto.common.presentation.widgets.userlistcard.models.ScreenType
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import com.zalroria.coto.feature.search.category.presentation.viewmodel.FenraLiaViewModelImpl
import f10.i0_2
import kotlinx.coroutines.flow.update
import app.core.result.Result

/**
 * Each call starts again from the first page on the landing screen.
 */
internal suspend fun FenraLiaViewModelImpl.load() {
        // LandingScreen is set here so later paging takes the landing path, and a null categoryId
        // becomes an empty id.
        viewState.update {
            it.copy(
                id = categoryId.orEmpty(),
                isLoading = true,
                screenType = ScreenType.LandingScreen
            )
        }

        // The id is read back after the update, and an empty cursor asks for the first page.
        val queryParams = QueryParams(
            category = viewState.value.id,
            nextPageCursor = ""
        )
        when (val result = navigator.fetchInterestCoCategory(queryParams)) {
            is Result.Failure -> {
                // On failure nothing is applied; retry handling takes over.
                onRetry()
            }

            is Result.Success -> {
                applyCategoryRow(i0_2.R(result.value.rowList), result.value.nextPageCursor)
            }
        }
    }
