package com.zalroria.coto.auth.main.domain.models

/**
 * Whether the auth screens sign a new user up or an existing one in; passed between screens by
 * name as the "auth_type" argument.
 */
enum class AuthType {
    SIGN_UP,
    SIGN_IN,
    UNKNOWN,
}
