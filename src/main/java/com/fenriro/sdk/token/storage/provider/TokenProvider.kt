/*
 * Common contract: getToken returns the current token string, which may be empty.
 */
package com.fenriro.sdk.token.storage.provider

interface TokenProvider {
    fun getToken() : String
}
