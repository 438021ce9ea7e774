package com.fenriro.sdk.core.params

/**
 * Pixel layout of an image handed to or taken from the effect player.
 */
enum class PixelFormatType {
    RGB,
    RGBA,
    BGR,
    BGRA,
    ARGB
}
