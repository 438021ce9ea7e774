/*
 * Contract for listing the offered login modes as plain strings.
 */
package app.auth.local

interface LoginModeSource {
    fun getLoginModes(): List<String>
}
