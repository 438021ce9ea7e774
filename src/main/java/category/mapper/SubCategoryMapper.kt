/*
 * Converts a nullable list of nullable subcategory DTOs into domain SubCategory objects,
 * defaulting every missing field to an empty string.
 */
package category.mapper

import com.zalroria.coto.data.models.category.SubCategoryDto
import com.zalroria.coto.domain.models.category.SubCategory
import javax.inject.Inject

class SubCategoryMapper
    @Inject
    constructor() {

        fun toSubCategories(list: List<SubCategoryDto?>?): List<SubCategory> {
            // A null list returns emptyList(); a null element is not dropped but becomes a
            // SubCategory whose eight fields are all empty strings.
            return list?.let { subCategories ->
                subCategories.map {
                    SubCategory(
                        id = it?.id ?: "",
                        defaultColor = it?.defaultColor ?: "",
                        pressedColor = it?.pressedColor ?: "",
                        selectedColor = it?.selectedColor ?: "",
                        title = it?.title ?: "",
                        type = it?.type ?: "",
                        categoryId = it?.categoryId ?: "",
                        textColor = it?.textColor ?: "",
                    )
                }
            } ?: emptyList()
        }
    }
