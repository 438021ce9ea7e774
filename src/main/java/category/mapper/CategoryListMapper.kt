/*
 * Maps a nullable list of category DTOs into domain categories, turning a null list into an empty
 * one and each null string field into an empty string; subcategories go through the injected
 * SubCategoryMapper.
 */
package category.mapper

import com.zalroria.coto.data.models.category.CategoryDto
import com.zalroria.coto.domain.models.category.Category
import javax.inject.Inject

class CategoryListMapper
    @Inject
    constructor(
        private val subCategoryMapper: SubCategoryMapper,
    ) {
        fun toCategories(list: List<CategoryDto>?): List<Category> {
            // A null list gives emptyList(); the elements are non-null by type, so only their
            // fields need defaults.
            return list?.let { categories ->
                categories.map {
                    Category(
                        id = it.id ?: "",
                        defaultColor = it.defaultColor ?: "",
                        pressedColor = it.pressedColor ?: "",
                        selectedColor = it.selectedColor ?: "",
                        title = it.title ?: "",
                        type = it.type ?: "",
                        subCategories = subCategoryMapper.toSubCategories(it.subCategories),
                    )
                }
            } ?: emptyList()
        }
    }
