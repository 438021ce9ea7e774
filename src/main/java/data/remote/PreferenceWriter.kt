/*
 * Writes one string preference under a key; both the key and the value may be null.
 */
package data.remote

interface PreferenceWriter {
    fun setPreference(key: String?, value: String?)
}
