/*
 * Kinds of community image, each paired with an integer code.
 */
package com.zalroria.coto.apis.community.main.domain.models

enum class ImageType(val value: Int) {
    AVATAR(1), COVER(2)
}
