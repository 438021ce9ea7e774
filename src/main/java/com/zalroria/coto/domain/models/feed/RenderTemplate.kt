/*
 * Enum giving each row rendering template a fixed string value, which often differs from the entry
 * name.
 */
package com.zalroria.coto.domain.models.feed

enum class RenderTemplate(val value: String) {
    CATEGORIES_WIDGET("categories_widget"),
    COMMUNITY_LIST("community_list"),

    /**
     * These three values share the community_card prefix, followed by created, joined or pending.
     */
    MY_CREATED_COMMUNITY_LIST("community_card_created"),
    MY_JOINED_COMMUNITY_LIST("community_card_joined"),
    MY_REQUESTED_COMMUNITY_LIST("community_card_pending"),

    COMMUNITY_CARD("community_card"),
    CTA_FORM("cta_form"),
    /**
     * The COMMUNITY_*_POST values start with widget_community_, which keeps them distinct from the
     * WIDGET_*_POST values below.
     */
    COMMUNITY_VIDEO_POST("widget_community_video_post"),
    COMMUNITY_IMAGE_POST("widget_community_image_post"),
    COMMUNITY_TEXT_POST("widget_community_text_post"),
    WIDGET_VIDEO_POST("widget_video_post"),
    WIDGET_TEXT_POST("widget_text_post"),
    WIDGET_IMAGE_POST("widget_image_post"),
    USER_CONNECTIONS("widget_users"),

    UNKNOWN("unknown");
}
