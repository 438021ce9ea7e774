/*
 * Turns a raw remote token response into the token string.
 */
package com.fenriro.sdk.token.storage.provider

interface RemoteTokenMapper {
    fun map(params: Any): String
}
