package com.zalroria.coto.apis.user.main.userinfo.domain.models

/**
 *
 * Possible types for user images
 */

enum class UserImageType(val value: String) {
    /**
     * value holds the lowercase string form, so renaming a constant leaves it unchanged.
     */
    AVATAR("avatar"),
    COVER("cover")
}
