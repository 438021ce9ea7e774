/*
 * One step in a linked render chain that has separate preview and export links. Setting
 * nextOperation or nextExportOperation also sets the new successor's back-pointer, so the same
 * instances can sit in two chains at once. Rendering starts at the tail of a chain. Each step gets
 * its input by rendering its predecessor through requestSourceAnswer, so control walks back toward
 * the head and results flow forward. Results are cached for preview requests only, and reused
 * while the step, its request and its preview predecessors stay clean. SetupInit values are
 * rebuilt before setup() on the first render after creation or release.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Bitmap
import android.util.Log
import kotlin.math.max
import kotlin.reflect.KProperty
import ly.img.android.PESDK
import ly.img.android.opengl.canvas.GlObject
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBindable
import ly.img.android.pesdk.backend.operator.rox.models.Request
import ly.img.android.pesdk.backend.operator.rox.models.RequestI
import ly.img.android.pesdk.backend.operator.rox.models.RequestResult
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.backend.operator.rox.models.ResultI
import ly.img.android.pesdk.backend.operator.rox.models.SourceResultI

abstract class RoxOperation internal constructor() : GlObject(), StateHandlerBindable {
    override lateinit var stateHandler: StateHandler

    /**
     * Assigning a successor points that successor's prevOperation back at this step; only the new
     * successor's back-pointer is changed.
     */
    var nextOperation: RoxOperation?= null
        set(value) {
            value?.prevOperation = this
            field = value
        }

    var nextExportOperation: RoxOperation? = null
        set(value) {
            value?.prevExportOperation = this
            field = value
        }

    private  var prevOperation: RoxOperation? = null
    private  var prevExportOperation: RoxOperation? = null

    private val sourceTextureId = -1
    /**
     * Every SetupInit created by this instance registers itself here, so render can reinitialize
     * all of them before setup() runs.
     */
    private val setupBlocks = mutableListOf<SetupInit<*>>()

    /**
     * Marks the cached result stale and notifies the callback; RoxOperator, as the callback,
     * forwards this as onResultDirty.
     */
    open fun flagAsDirty() {
        isDirty = true
        callback?.onDirtyFlag(this@RoxOperation)
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    interface Callback {
        fun onDirtyFlag(operation: RoxOperation)
    }


    /*
    * OBJECT HELPER
    */

    fun lastAtExport(): RoxOperation {
        // Follows the export links recursively and returns this step when it has no export
        // successor.
        return nextExportOperation?.lastAtExport() ?: this
    }
    fun last(): RoxOperation {
        return  nextOperation?.last() ?: this
    }

    /**
     * The flag selects which back-pointer is checked, because the preview and export chains keep
     * separate predecessors.
     */
    fun hasPrevOperation(export: Boolean): Boolean {
        return (!export && prevOperation != null) || (export && prevExportOperation != null)
    }

    object UNINITIALIZED_VALUE

    /**
     * Lazy value that is (re)initialized every time the operation runs its setup.
     */
    inner class SetupInit<T>(internal var initializer: () -> T) {
        /**
         * Holds the UNINITIALIZED_VALUE marker until init() stores the initializer's result.
         */
        private var _value: Any? = UNINITIALIZED_VALUE

        @Suppress("UNCHECKED_CAST")
        val value: T
            get() = _value as T

        /**
         * As an inner class, constructing a SetupInit registers it with its enclosing operation,
         * so delegated properties declared in a subclass are rebuilt on every setup.
         */
        init {
            _value = UNINITIALIZED_VALUE
            setupBlocks.add(this)
        }

        fun init() {
            _value = initializer()
        }

        /**
         * Lets SetupInit act as a property delegate; reads return the value stored by the last
         * init().
         */
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value

        override fun toString(): String = value.toString()
    }

    abstract fun setup()

    /*
     * CACHING
     */

    /**
     * The necessary memory factor for this operation, relative to the input size.
     *
     * This is used to check the size for the image buffer
     *
     * @return get the estimated factor to the input picture for memory needed
     */
    abstract fun getEstimatedMemoryConsumptionFactor(): Float

    /*
     * MEMORY
     */
    fun getNecessaryMemory(): Float {
        // Walks from this step back through prevOperation (the preview links) and keeps the
        // largest factor. For example, factors 1.0, 2.5 and 1.5 give 2.5. Because it starts at 0,
        // a result below 0 is never returned.
        var memoryFactor = 0f
        var op: RoxOperation? = this
        do {
            memoryFactor = max(memoryFactor, op!!.getEstimatedMemoryConsumptionFactor())
            op = op.prevOperation
        } while (op != null)
        return memoryFactor
    }

    /*
     * RENDER
     */

    var isDirty: Boolean = true
    var isHeadlessRendered = false
    val uiDensity = PESDK.getAppResource().displayMetrics.density

    /**
     * The request cache
     */
    var cache: RequestResult = RequestResult.obtain()

    /**
     * The request that was used to fill the cache
     */
    var cachedRequest: Request = Request.obtain()

    /**
     * Any one condition forces a fresh doOperation: caching is disabled here or upstream, the step
     * is flagged, the request is an export (never cached), the cache is empty, the request differs
     * from the cached one, or a predecessor is dirty for it. For example, a preview request equal
     * to cachedRequest on a clean chain returns false, and the cache is copied.
     */
    open fun isDirtyFor(requested: Requested): Boolean = !canCache
            || isDirty
            || !requested.isPreviewMode
            || cache.isEmpty
            || cachedRequest != requested
            /* Fallback to check if prev changed */
            || prevOperation?.isDirtyFor(requested) ?: false

    abstract fun doOperation(requested: Requested, result: ResultI)

    var needSetup = true
        private set

    open fun render(requested: Requested): ResultI {
        // needSetup becomes true again in onRelease, so initialization reruns after a release.
        // SetupInit values are built before setup() so that setup can read them.
        if (needSetup) {
            needSetup = false
            setupBlocks.forEach { it.init() }
            setup()
        }
        // A new result is obtained on every call, and the caller recycles it, as render(Boolean)
        // does.
        val result = RequestResult.obtain()

        if (isDirtyFor(requested)) {
            // The flag is cleared before doOperation, so a flagAsDirty raised during the operation
            // keeps the step dirty for the next render.
            isDirty = false
            doOperation(requested, result)

            // Only preview results are stored. The cache and cachedRequest are updated together,
            // so isDirtyFor compares later requests against the request that produced the cache.
            if (canCache && requested.isPreviewMode) {
                cache.set(result)
                cachedRequest.set(requested)
            }
        } else {
            result.set(cache)
        }

        return result
    }

    /**
     * Caching is allowed only if this step and every preview predecessor allow it; one step
     * returning false disables caching for all steps after it.
     */
    var canCache: Boolean = true
        get() = field && prevOperation?.canCache ?: true

    /**
     * Renders the whole chain, starting from its last operation.
     */
    fun render(isPreview: Boolean) {
        // The selected successor is only tested for presence; when one exists, rendering is handed
        // to the tail of that chain.
        val operation = if (isPreview) nextOperation else nextExportOperation
        if (operation == null) {
            // With no successor this step is the tail. A request with only the preview flag set is
            // rendered, and then both the result and the request are recycled.
            Request.obtain().also {
                it.setIsPreviewMode(isPreview)
                render(it).recycle()
            }.recycle()
        } else if (isPreview) {
            last().render(true)
        } else {
            lastAtExport().render(false)
        }
    }

    /**
     * Returns the source as texture, the request options can be changed in the block.
     */
    fun requestSourceAsTexture(dependOn: Requested, block: (RequestI) -> Unit): GlTexture {
        // The source request is derived from dependOn and adjusted by block, then recycled once
        // the texture has been obtained.
        return Request.generateSourceRequest(dependOn).also {
            block(it)
        }.let { requestedI ->
            requestSourceAsTexture(requestedI).also {
                requestedI.recycle()
            }
        }
    }

    /**
     * Returns the source as texture or null if there is no previous operation.
     */
    fun sourceTextureAsRequestedOrNull(dependOn: Requested): GlTexture? {
        // Export is the negation of preview mode, which matches the chain that requestSourceAnswer
        // will follow.
        return if (hasPrevOperation(!dependOn.isPreviewMode)) {
            val requestedI = Request.generateSourceRequest(dependOn)

            requestSourceAsTextureOrNull(requestedI).also {
                requestedI.recycle()
            }
        } else {
            null
        }
    }

    /**
     * Returns the source as texture.
     */
    fun sourceTextureAsRequested(dependOn: Requested): GlTexture {
        val requestedI = Request.generateSourceRequest(dependOn)

        return requestSourceAsTexture(requestedI).also {
            requestedI.recycle()
        }
    }

    /**
     * Returns the source as Bitmap.
     */
    open fun requestSourceAsBitmap(requestI: RequestI): Bitmap {
        val answer = requestSourceAnswer(requestI)
        return answer.asBitmap().also {
            answer.recycle()
        }
    }

    /**
     * Returns the source as texture.
     */
    open fun requestSourceAsTexture(requestI: RequestI): GlTexture {
        val answer = requestSourceAnswer(requestI)
        return answer.asGlTexture().also {
            answer.recycle()
        }
    }

    open fun requestSourceAsTextureOrNull(requestI: RequestI): GlTexture? {
        val answer = requestSourceAnswer(requestI)
        // A None native type means the predecessor produced nothing, so null is returned instead
        // of a texture; the answer is recycled either way.
        return if (answer.nativeType != SourceResultI.Type.None) {
            answer.asGlTexture()
        } else {
            null
        }.also {
            answer.recycle()
        }
    }

    open fun requestSourceAsTextureIfDone(requestI: RequestI): GlTexture? {
        val answer = requestSourceAnswer(requestI)
        // Returns null while the predecessor's answer is incomplete; the answer is recycled in
        // both cases.
        return if (answer.isComplete) {
            answer.asGlTexture()
        } else {
            null
        }.also {
            answer.recycle()
        }
    }

    /**
     * Renders the previous operation of the requested chain and returns its result.
     */
    open fun requestSourceAnswer(requestI: RequestI): SourceResultI {
        val requested = requestI.asRequested()
        // Preview requests go to prevOperation and export requests to prevExportOperation. If the
        // chosen predecessor is missing, an error is logged and prevOperation is rendered instead;
        // if that is also null, the !! throws.
        return (if (requested.isPreviewMode) prevOperation else prevExportOperation)
                ?.render(requested)?.asSourceResult()
                ?: run {
                    Log.e("Error", "Missing previous operation for \"${javaClass.simpleName}\", please specify a start operation e.g. a loader or a content generator")
                    prevOperation!!.render(requested).asSourceResult()
                }
    }

    override fun toString(): String {
        return "RoxOperation{id=${javaClass.name}}"
    }

    open fun onOperatorReleased() {}

    /**
     * Resets both flags, so the next render reruns setup and recomputes instead of returning the
     * cached result.
     */
    override fun onRelease() {
        needSetup = true
        isDirty = true
    }
}
