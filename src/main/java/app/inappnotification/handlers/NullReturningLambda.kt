/*
 * A single shared function object that ignores its argument and returns null.
 */
package app.inappnotification.handlers

object NullReturningLambda : (Any?) -> Any? {
    override fun invoke(ctx: Any?): Any? {
        return null
    }
}
