/*
 * Callback that takes a string and ignores it, doing nothing.
 */
package app.callbacks

internal object NoOpStringCallback : (String) -> Unit {

    override fun invoke(encryptedCode: String) = Unit
}
