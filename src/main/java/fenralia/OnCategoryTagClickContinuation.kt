/*
 * Opens the see-all communities screen for one category, passing its id and title plus the
 * community-for-category type.
 */
package fenralia

import com.zalroria.coto.feature.search.category.presentation.viewmodel.BrowseCategoriesViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.SeeAllScreenType
import navigation.toDestination

internal suspend fun BrowseCategoriesViewModelImpl.onCategoryClicked(categoryId: String, title: String) {
        // Arguments are a string-keyed map, so the target must read these same keys.
        navigator.navigate(
            Screen.SeeAllCommunities().toDestination(mapOf(
                    "id" to categoryId,
                    "title" to title,
                    "type" to SeeAllScreenType.COMMUNITY_FOR_CATEGORY.value
                ))
        )
    }
