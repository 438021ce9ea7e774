package norvinex

import app.ui.model.WidgetTemplate
import com.zalroria.coto.domain.models.feed.RenderTemplate

/**
 * Converts a backend [RenderTemplate] into the corresponding frontend [WidgetTemplate].
 *
 * @return The matching [WidgetTemplate] for rendering.
 */
fun RenderTemplate.toFeedSection(): WidgetTemplate =
    when (this) {
        // Direct mappings
        RenderTemplate.CATEGORIES_WIDGET -> WidgetTemplate.CATEGORIES_WIDGET
        // There is no else branch, so a new RenderTemplate constant will not compile until it is
        // mapped here.
        RenderTemplate.COMMUNITY_CARD -> WidgetTemplate.COMMUNITY_CARD
        RenderTemplate.COMMUNITY_LIST -> WidgetTemplate.COMMUNITY_LIST
        RenderTemplate.MY_CREATED_COMMUNITY_LIST -> WidgetTemplate.MY_CREATED_COMMUNITY_LIST
        RenderTemplate.MY_JOINED_COMMUNITY_LIST -> WidgetTemplate.MY_JOINED_COMMUNITY_LIST
        RenderTemplate.MY_REQUESTED_COMMUNITY_LIST -> WidgetTemplate.MY_REQUESTED_COMMUNITY_LIST
        RenderTemplate.CTA_FORM -> WidgetTemplate.CTA_FORM
        RenderTemplate.USER_CONNECTIONS -> WidgetTemplate.USER_CONNECTIONS

        // All post-container variants map to the same media template
        RenderTemplate.WIDGET_TEXT_POST,
        RenderTemplate.WIDGET_IMAGE_POST,
        RenderTemplate.WIDGET_VIDEO_POST,
        RenderTemplate.COMMUNITY_TEXT_POST,
        RenderTemplate.COMMUNITY_IMAGE_POST,
        RenderTemplate.COMMUNITY_VIDEO_POST,
        -> WidgetTemplate.FEED_MEDIA

        // UNKNOWN stays UNKNOWN so the renderer can look it up like any other template.
        RenderTemplate.UNKNOWN -> WidgetTemplate.UNKNOWN
    }
