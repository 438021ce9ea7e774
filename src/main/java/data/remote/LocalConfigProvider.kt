/*
 * Exposes one call that returns the app's LocalConfig of build and identity details.
 */
package data.remote

interface LocalConfigProvider {
    fun getLocalConfig(): LocalConfig
}
