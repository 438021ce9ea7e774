/*
 * Names three token kinds as plain enum constants without properties.
 */
package com.fenriro.sdk.token.storage.data

enum class TokenType {
    LOCAL,
    FIREBASE,
    REMOTE
}
