/*
 * Pairs each login method, plus NONE, with a lowercase string value.
 */
package com.zalroria.coto.domain.models.user

enum class LoginMode(
    val value: String,
) {
    MOBILE("mobile"),
    EMAIL("email"),
    GOOGLE("google"),
    APPLE("apple"),
    NONE("none");
}
