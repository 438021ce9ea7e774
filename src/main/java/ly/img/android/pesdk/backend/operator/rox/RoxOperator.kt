/*
 * Builds and owns the preview and export chains of RoxOperation instances and starts their
 * rendering. Each operation class is instantiated once, bound to the state handler, registered for
 * settings events and kept in a map, so a class listed in both chains is one object linked twice.
 * setOperations rebuilds one chain from a class list, and render then starts at that chain's head,
 * which forwards to the tail. Dirty flags from any operation reach this operator through
 * RoxOperation.Callback and are forwarded to its own Callback.
 */
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.canvas.GlObject
import ly.img.android.opengl.egl.GLThread
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils

class RoxOperator @JvmOverloads constructor(val stateHandler: StateHandler, val isHeadlessRenderer: Boolean = false) : GlObject(), RoxOperation.Callback {

    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    private var first: RoxOperation? = null
    private var firstAtExport: RoxOperation? = null

    private fun add(operation: RoxOperation, exportOp: Boolean) {
        // The operation's outgoing link for this chain is cleared first, so it becomes the tail
        // even if it was linked before.
        if (exportOp) operation.nextExportOperation = null else operation.nextOperation = null
        if (exportOp) {
            if (firstAtExport != null) {
                // Appends by walking from the head to the current tail, so each add takes time
                // linear in the chain length.
                firstAtExport!!.lastAtExport().nextExportOperation = operation
            } else {
                firstAtExport = operation
            }
        } else {
            if (first != null) {
                first!!.last().nextOperation   = operation
            } else {
                first = operation
            }
        }

    }

    override fun onDirtyFlag(operation: RoxOperation) {
        callback?.onResultDirty()
    }

    private val instances: MutableMap<Class<out RoxOperation>, RoxOperation> = mutableMapOf()

    /**
     * Instances are keyed by class, so a class that is reused shares one object, along with its
     * state and cache. Creation uses Class.newInstance, which needs a no-argument constructor.
     */
    private fun getOrCreateOperationInstance(operationClass: Class<out RoxOperation>): RoxOperation {
        return instances[operationClass] ?: run {
            val instance = operationClass.newInstance()
            instance.bindStateHandler(stateHandler)
            instance.setCallback(this@RoxOperator)
            instance.isHeadlessRendered = isHeadlessRenderer
            stateHandler.registerSettingsEventListener(instance)
            instances[operationClass] = instance
            instance
        }
    }

    private fun setOperations(operations: Array<out Class<out RoxOperation>>, exportOp: Boolean) {
        // The head and each added operation's link are reset, so the list replaces the chain instead of extending it.
        if (exportOp) {
            firstAtExport = null
        } else {
            first = null
        }
        // Classes are appended in array order, so the first entry becomes the head; an empty array
        // leaves the chain empty, and render then throws.
        operations.forEach {
            add(getOrCreateOperationInstance(it), exportOp)
        }
    }

    fun setExportOperations(vararg operations: Class<out RoxOperation>) {
        setOperations(operations, true)
    }

    fun setOperations(vararg operations: Class<out RoxOperation>) {
        setOperations(operations, false)
    }

    fun setExportOperationArray(operations: Array<out Class<out RoxOperation>>) {
        setOperations(operations, true)
    }

    /**
     * Re-registers every cached instance for settings events after the state handler is rebound,
     * matching the unregistration done in onRelease.
     */
    override fun onRebound() {
        super.onRebound()
        instances.forEach { instance ->
            stateHandler.registerSettingsEventListener(instance.value)
        }
    }

    override fun onRelease() {
        /* Releasing the GL contexts of all operations */
        if (Thread.currentThread() is GLThread) {
            // GL resources are released directly when already on a GLThread. Otherwise the release
            // is queued to the existing renderer, and skipped when no renderer exists.
            instances.values.forEach {
                it.releaseGlContext()
            }
        } else {
            ThreadUtils.getGlRenderIfExists()?.queueEvent {
                instances.values.forEach {
                    it.releaseGlContext()
                }
            }
        }

        // This runs immediately, so listeners may be unregistered before a queued GL release
        // executes. Instances stay in the map for reuse after onRebound.
        instances.forEach { instances ->
            val operation = instances.value
            operation.onOperatorReleased()
            stateHandler.unregisterSettingsEventListener(operation)
        }
    }

    /**
     * Starts at the head of the selected chain; RoxOperation.render(Boolean) forwards to that
     * chain's tail. An empty chain throws.
     */
    fun render(isPreview: Boolean) {
        (if (isPreview) first else firstAtExport)?.render(isPreview)
                ?: throw RuntimeException("Operator can't render, because it has no Operations")
    }

    interface Callback {
        fun onResultDirty()
    }
}
