/*
 * Returns a fixed list of four login mode names in a constant order.
 */
package app.auth.local

class LoginModeSourceImpl : LoginModeSource {
    override fun getLoginModes(): List<String> {
        return listOf("mobile", "email", "google", "apple")
    }
}
