package app.compose.view

import android.content.Context
import android.view.View
import androidx.compose.ui.platform.AbstractComposeView
import app.compose.CompositionParent
import app.compose.dispatch.ViewDispatcher

/**
 * Holder of a [View] of type [T], produced by the [factory] closure as soon as the closure is
 * set. The holder keeps a reference to the [factory] closure.
 *
 * The produced `View` is accessible via the [typedView] property.
 *
 * @param context The context the view is created with
 * @param compositionContext The parent composition context, if any
 * @param dispatcher The dispatcher handed on to the host view
 */
internal class ViewFactoryHolder<T : View>(
    context: Context,
    compositionContext: CompositionParent?,
    dispatcher: ViewDispatcher
) : AbstractHostView(
    context = context,
    compositionContext = compositionContext,
    dispatcher = dispatcher,
) {
    internal var typedView: T? = null

    /**
     * The lambda used to create the View instance; it is invoked with the host's context as
     * soon as a non-null value is set.
     */
    var factory: ((Context) -> T)? = null
        set(value) {
            field = value
            // Setting null keeps the earlier view. Setting a new factory creates and attaches a
            // fresh view at once.
            if (value != null) {
                typedView = value(context)
                setView(typedView!!)
            }
        }

    /**
     * The lambda applied to [typedView] on every update of the host view, once a view has been
     * created.
     */
    var updateBlock: (T) -> Unit = { }
        set(value) {
            field = value
            // Reads typedView on each update, so updates do nothing until a factory has run.
            setUpdate { typedView?.let(updateBlock) }
        }

    override val subCompositionView: AbstractComposeView?
        get() = null

    override val viewRoot: View
        get() = this

    init {
        // Lets the child view draw outside this holder's bounds.
        clipChildren = false
    }
}
