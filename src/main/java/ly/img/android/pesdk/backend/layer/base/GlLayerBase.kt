package ly.img.android.pesdk.backend.layer.base

import android.content.res.Resources
import ly.img.android.PESDK
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TransformedMotionEvent
import kotlin.reflect.KProperty

/**
 * All Editing needed layer is an subclass of [GlLayerBase].
 */
abstract class GlLayerBase(stateHandler: StateHandler) : LayerBase(stateHandler) {
    /**
     * Volatile because render() may be called off the main thread while postIdle runs on the main
     * thread.
     */
    @Volatile
    private var renderIdle = true

    @Volatile
    private var hasBusyRedrawRequest = false

    /**
     * [imageToScreenUITransformation] represents the transformation that is being applied on the current scene.
     */
    var imageToScreenUITransformation: Transformation = showState.obtainWorldTransformation()
    val setupBlocks: MutableList<SetupInit<*>> = ArrayList()

    /**
     * Posted after each accepted render. Requests that arrive in the meantime collapse into one
     * follow-up. For example, three calls while busy give a single extra render.
     */
    private val postIdle = object : ThreadUtils.MainThreadRunnable() {
        override fun run() {
            synchronized(this) {
                renderIdle = true
                if (hasBusyRedrawRequest) {
                    hasBusyRedrawRequest = false
                    render()
                }
            }
        }
    }

    /**
     * Creates the GL resources of this layer, returns true when the setup is done.
     */
    abstract fun glSetup(): Boolean

    @OnEvent("EditorShowState.TRANSFORMATION")
    open fun onWorldTransformationChanged(showState: EditorShowState) {
        val transformation = showState.obtainWorldTransformation()
        // Copies into the existing instance, so code holding imageToScreenUITransformation sees
        // the update. The temporary is pooled and recycled.
        imageToScreenUITransformation.set(transformation)
        transformation.recycle()
    }

    /**
     * Invalidates the UI overlay if this layer draws over the UI and marks the preview as dirty.
     * Requests made while a render is pending are merged into one follow-up render.
     */
    open fun render(): Unit = synchronized(postIdle) {

        if (renderIdle) {
            renderIdle = false

            if (willDrawUi) {
                postInvalidateUi()
            }

            showState.callPreviewDirty()

            ThreadUtils.postToMainThread(postIdle)
        } else {
            hasBusyRedrawRequest = true
        }
    }

    /**
     * Evaluated once on first access. A preview display set later does not change the result.
     */
    val isHeadlessRenderer: Boolean by lazy { showState.currentPreviewDisplay == null }

    override fun isSelectable() = true
    override fun doRespondOnClick(event: TransformedMotionEvent): Boolean = false
    override fun onMotionEvent(event: TransformedMotionEvent) = Unit

    /**
     * Its value is valid only after init() runs from glDrawLayer. Each init re-runs the
     * initializer, so after a context loss the value is rebuilt.
     */
    inner class SetupInit<T> constructor(internal var initializer: () -> T) {
        private var _value: Any? = UNINITIALIZED_VALUE

        operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value

        @Suppress("UNCHECKED_CAST")
        val value: T get() = _value as T

        fun init() {
            _value = initializer()
        }

        override fun toString(): String = value.toString()

        init {
            // Registers itself on construction, so every SetupInit property of a layer is
            // initialized with the other setup blocks.
            setupBlocks.add(this)
        }

    }

    object UNINITIALIZED_VALUE
    /**
     * Looked up on every access.
     */
    val resources: Resources get() = PESDK.getAppResource()
}
