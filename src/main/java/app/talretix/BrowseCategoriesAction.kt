/*
 * Navigates to the browse-categories screen for one category through the view model's navigator,
 * passing the category id and title as named destination arguments.
 */
package app.talretix

import navigation.toDestination
import com.zalroria.coto.presentation.navigation.models.Screen

class BrowseCategoriesAction(private val vm:CategoriesWidgetViewModel,private val categoryId:String, private val categoryTitle:String) {
    suspend operator fun invoke(){
        vm.screenNavigator.navigate(
            Screen.BrowseCategories().toDestination(mapOf(
                "id" to categoryId,
                "TITLE_BROWSE_CATEGORY" to categoryTitle,
            ))
        )
    }
}
