/*
 * Enumerates the entry points and maps a string to one, falling back to CAMERA.
 */
package com.fenriro.sdk.veui.domain

enum class EntryPoint {
    CAMERA,
    TRIMMER,
    GALLERY,
    DRAFTS,
    EDITOR;

    companion object {
        @JvmStatic
        val DEFAULT = CAMERA

        @JvmStatic
        fun fromString(value: String?): EntryPoint {
            return EntryPoint.values()
                .firstOrNull { it.toString() == value }
                ?: DEFAULT
        }
    }
}
