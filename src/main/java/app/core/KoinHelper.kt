/*
 * Pairs an ActionListener that reports an error or timeout to a Step with two static helpers: one
 * resolves a dependency from a Koin scope, and one joins a tag with a throwable's text.
 */
package app.core

import events.Step
import listeners.ActionListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class KoinHelper(eventTime: Step.EventInfo, flag: Boolean) : ActionListener {
    override fun invoke(handler: Any?) {
        (handler as Step).onErrorOrTimeout()
    }

    companion object {
        @JvmStatic
        fun resolveDependency(
            koinScope: Scope,
            koinLogHelper: String,
            koinDefinitions: ParametersHolder,
            koinLogKey: String,
            clazz: Class<*>,
            qualifier: Qualifier?,
            parameterList: (() -> ParametersHolder)?
        ): Any? {
            // The lookup uses the Kotlin class of clazz together with the given qualifier and lazy
            // parameter supplier.
            return koinScope.get(clazz.kotlin, qualifier, parameterList)
        }

        @JvmStatic
        fun formatError(tag: String, t: Throwable): String {
            // The throwable is appended through toString, so the result is the tag followed
            // directly by the class name and message, with no separator.
            return tag + t
        }
    }
}
