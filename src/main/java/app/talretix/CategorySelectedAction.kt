/*
 * Handles a category tap by logging an analytics event carrying the category title, then opening
 * that category's see-all page in a coroutine on the main dispatcher.
 */
package app.talretix

import kotlinx.coroutines.launch

class CategorySelectedAction(private val vm:CategoriesWidgetViewModel) : (String, String, Boolean) -> Unit {
    override operator fun invoke(categoryId:String, categoryTitle:String, isSelected:Boolean){
        vm.tracker.track(
            "browse_community_by_categories",
            mapOf("interest" to categoryTitle),
        )

        vm.scope.launch(vm.dispatcherProvider.main) {
            CategorySeeAllPageAction(vm,categoryId,categoryTitle).invoke()
        }
    }
}
