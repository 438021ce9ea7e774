/*
 * Provides one shared callback that ignores its string; the checkable card uses it for clicks.
 */
package app.userlist.mapper

internal class IgnoreStringHandler : (String) -> Unit {

    // Checked changes are deliberately ignored.
    override fun invoke(value: String) {
    }

    companion object {

        val instance: IgnoreStringHandler = IgnoreStringHandler()
    }
}
