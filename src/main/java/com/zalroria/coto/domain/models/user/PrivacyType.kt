/*
 * Capitalized privacy values; the option checks compare only against PUBLIC's string.
 */
package com.zalroria.coto.domain.models.user

enum class PrivacyType(val value: String) {
    PUBLIC("Public"),
    PRIVATE("Private")
}
