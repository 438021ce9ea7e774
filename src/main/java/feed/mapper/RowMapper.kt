/*
 * Maps a ResponseDto into a Row, defaulting missing scalars and mapping each data entry into a
 * RowItem through RowItemMapper.
 */
package feed.mapper

import com.zalroria.coto.data.models.feed.ResponseDto
import com.zalroria.coto.domain.models.feed.RenderTemplate
import com.zalroria.coto.domain.models.feed.Row
import javax.inject.Inject

@OpenForTesting
class RowMapper @Inject constructor(private val itemMapper: RowItemMapper) {

    /**
     * Only the incoming template is lowercased, so an enum value containing uppercase letters can
     * never match. For example, "Carousel" is compared as "carousel", and a null or unmatched
     * string becomes UNKNOWN.
     */
    fun map(param: ResponseDto): Row {
        // The row's template is resolved once and shared by all of its items
        val renderTemplate = RenderTemplate.values()
            .firstOrNull() { it.value == param.renderTemplate?.lowercase() }
            ?: RenderTemplate.UNKNOWN
        return Row(
            id = param.id.orEmpty(),
            rowName = param.rowName.orEmpty(),
            type = param.type.orEmpty(),
            hasMore = param.hasMore ?: false,
            widgetDisplaySize = param.widgetDisplaySize ?: 0,
            renderTemplate = renderTemplate,
            rowItems = param.data.orEmpty().map {
                itemMapper.map(it, renderTemplate)
            },
        )
    }
}
