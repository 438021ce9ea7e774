package platform

/**
 * Adds a suppressed exception to its cause through Throwable.addSuppressed where the platform has it, looked up
 * reflectively; ThrowableSuppressor calls it directly where the SDK version says it is there.
 */
open class SuppressionBase {
    open fun suppress(cause: Throwable, exception: Throwable) {
        addSuppressed?.invoke(cause, exception)
    }

    private companion object {
        val addSuppressed = Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
        }
    }
}
