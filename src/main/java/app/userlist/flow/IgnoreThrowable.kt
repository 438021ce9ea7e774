/*
 * Provides one shared error callback that discards each throwable, used as ResultFlowSource's
 * default.
 */
package app.userlist.flow

internal class IgnoreThrowable private constructor() : (Throwable) -> Unit {

    // Errors are deliberately ignored.
    override fun invoke(throwable: Throwable) {
    }

    companion object {

        val instance: IgnoreThrowable = IgnoreThrowable()
    }
}
