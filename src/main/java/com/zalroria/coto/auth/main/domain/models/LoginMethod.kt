package com.zalroria.coto.auth.main.domain.models

/**
 * A way to sign in that the auth landing offers.
 */
enum class LoginMethod {
    EMAIL,
    GOOGLE,
    APPLE,
    MOBILE,
    UNKNOWN,
}
