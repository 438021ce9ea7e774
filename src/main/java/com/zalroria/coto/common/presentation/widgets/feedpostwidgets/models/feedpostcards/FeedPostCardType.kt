/*
 * Lists the kinds of feed post card, each paired with a lowercase string name, and offers checks
 * for image and video.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards

enum class FeedPostCardType(val typeName: String) {

    IMAGE(typeName = "image"),
    VIDEO(typeName = "video"),
    TEXT(typeName = "text"),
    UNKNOWN(typeName = "unknown");

    /**
     * Comparing with == works here because each enum constant is a single instance.
     */
    fun isImage() = this == IMAGE
    fun isVideo() = this == VIDEO
}
