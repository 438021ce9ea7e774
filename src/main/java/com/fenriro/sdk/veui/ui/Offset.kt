package com.fenriro.sdk.veui.ui

/**
 * Space around a grid cell on each side, in pixels.
 */
data class Offset(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
