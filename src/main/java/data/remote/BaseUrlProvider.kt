/*
 * Exposes one call that returns the BaseUrl set of service roots.
 */
package data.remote

interface BaseUrlProvider {
    fun getBaseUrl(): BaseUrl
}
