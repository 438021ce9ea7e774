/*
 * Sends the categories widget's navigator to the see-all communities screen, passing the category
 * id, title and community-for-category type as arguments.
 */
package app.talretix

import navigation.toDestination
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.SeeAllScreenType

class CategorySeeAllPageAction(private val vm:CategoriesWidgetViewModel, private val categoryId:String, private val categoryTitle:String) {
    /**
     * Declared suspend, so callers must run it inside a coroutine.
     */
    suspend operator fun invoke(){
        vm.screenNavigator.navigate(
            Screen.SeeAllCommunities().toDestination(mapOf(
                "id" to categoryId,
                "title" to categoryTitle,
                "type" to SeeAllScreenType.COMMUNITY_FOR_CATEGORY.value
            ))
        )
    }
}
