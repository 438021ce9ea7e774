/*
 * Maps a single nullable category DTO to a domain Category, replacing each null string field with
 * an empty string and passing its subcategories to SubCategoryMapper.
 */
package category.mapper

import com.zalroria.coto.data.models.category.CategoryDto
import com.zalroria.coto.domain.models.category.Category
import javax.inject.Inject

class CategoryMapper
    @Inject
    constructor(
        private val subCategoryMapper: SubCategoryMapper,
    ) {
        fun toCategory(dto: CategoryDto?): Category? {
            // A null DTO yields null rather than a blank Category, unlike the list mapper, which
            // returns an empty list.
            return dto?.run {
                Category(
                    id = id ?: "",
                    defaultColor = defaultColor ?: "",
                    pressedColor = pressedColor ?: "",
                    selectedColor = selectedColor ?: "",
                    title = title ?: "",
                    type = type ?: "",
                    subCategories = subCategoryMapper.toSubCategories(subCategories),
                )
            }
        }
    }
