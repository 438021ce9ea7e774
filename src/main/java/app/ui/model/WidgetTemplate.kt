/*
 * Lists the widget layouts a holder can name, with UNKNOWN as the default.
 */
package app.ui.model

enum class WidgetTemplate {
    CATEGORIES_WIDGET,
    COMMUNITY_LIST,
    MY_CREATED_COMMUNITY_LIST,
    MY_JOINED_COMMUNITY_LIST,
    MY_REQUESTED_COMMUNITY_LIST,
    COMMUNITY_CARD,
    CTA_FORM,
    USER_CONNECTIONS,
    FEED_MEDIA,
    UNKNOWN,
}
