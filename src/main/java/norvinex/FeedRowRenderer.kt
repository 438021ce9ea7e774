package norvinex

import app.feed2.RowClickHandler
import app.ui.model.WidgetStateHolder
import app.ui.model.WidgetTemplate
import com.zalroria.coto.domain.models.feed.Row
import com.google.common.collect.ImmutableMap
import kotlinx.coroutines.CoroutineScope
import javax.inject.Inject

/**
 * Maps a backend [Row] to a frontend [WidgetStateHolder] by way of its render template
 * and the injected [RowClickHandler] map.
 */
class FeedRowRenderer
    @Inject
    constructor(
        widgetFactories: ImmutableMap<WidgetTemplate, RowClickHandler>,
    ) {
        private val factories: Map<WidgetTemplate, RowClickHandler> = widgetFactories

        /**
         * Renders a single feed [Row] into a [WidgetStateHolder].
         *
         * Resolution priority:
         * 1. Map [Row.renderTemplate] to [WidgetTemplate].
         * 2. Delegate to the matching [RowClickHandler] factory.
         * 3. Fall back to an empty [WidgetStateHolder] if there is no factory or it returns null.
         *
         * @param row The backend feed row.
         * @param coroutineScope Scope for any coroutines the handler may launch.
         * @return A [WidgetStateHolder] ready for composable rendering.
         */
        fun render(
            row: Row,
            coroutineScope: CoroutineScope,
        ): WidgetStateHolder {
            val widgetTemplate = row.renderTemplate.toFeedSection()
            // The six post variants all share FEED_MEDIA, so one factory entry serves every one of
            // them.
            val factory = factories[widgetTemplate]
            // Both a missing factory and a null result from onRowClick yield an empty holder under the
            // row's id (the feed keys its items by id), so render never returns null.
            return factory?.onRowClick(row, coroutineScope) ?: WidgetStateHolder(id = row.id)
        }
    }
