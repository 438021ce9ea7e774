/*
 * Holds one sticker's id, title and its preview and original image URLs.
 */
package com.fenriro.sdk.veui.domain

data class Sticker(
    val id: String,
    val previewUrl: String,
    val originalUrl: String,
    val title: String
)
