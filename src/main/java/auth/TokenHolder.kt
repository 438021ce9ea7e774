/*
 * Keeps a token and a secret in memory for TokenStore; both start as null and each setter
 * overwrites the value.
 */
package auth

class TokenHolder : TokenStore {
    private var token: String? = null
    private var secret: String? = null

    override fun getToken(): String? {
        return token
    }

    override fun setSecret(secret: String?) {
        this.secret = secret
    }

    override fun getSecret(): String? {
        return secret
    }

    override fun setToken(token: String?) {
        this.token = token
    }
}
