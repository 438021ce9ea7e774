/*
 * Contract for a suspending call that returns the raw remote token response.
 */
package com.fenriro.sdk.token.storage.provider

interface RemoteTokenApi {
    suspend fun getToken(): Any
}
