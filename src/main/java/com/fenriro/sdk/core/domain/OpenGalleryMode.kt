/*
 * Lists the modes in which a gallery media request can be opened.
 */
package com.fenriro.sdk.core.domain

enum class OpenGalleryMode {
    NORMAL, FEATURE_BACKGROUND, ADD_TO_TRIMMER
}
