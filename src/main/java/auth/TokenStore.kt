/*
 * Contract for reading and writing a nullable token and secret; TokenHolder implements it in
 * memory.
 */
package auth

interface TokenStore {
    fun setToken(token: String?)
    fun getToken(): String?
    fun setSecret(secret: String?)
    fun getSecret(): String?
}
