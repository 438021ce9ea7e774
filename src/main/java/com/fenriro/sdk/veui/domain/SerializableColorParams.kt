/*
 * Holds a color setting identified only by its title.
 */
package com.fenriro.sdk.veui.domain

data class SerializableColorParams(
        val title: String,
)
