package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import java.util.concurrent.locks.ReentrantLock
import ly.img.android.pesdk.backend.layer.base.LayerI
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The settings of one layer of the image. Its [layer] draws it; the layer is made on first use
 * and attached while the editor shows it.
 */
abstract class AbsLayerSettings(parcel: Parcel? = null) : ImglySettings(parcel) {

    /** Held while the layer is being replaced. */
    val layerCreationLock = ReentrantLock()

    private var layerInstance: LayerI? = null

    val layer: LayerI
        get() = layerCreationLock.withLockValue { layerInstance ?: createLayer().also { layerInstance = it } }

    /** The layer, if it was made already. */
    val layerIfExist: LayerI?
        get() = layerInstance

    protected abstract fun createLayer(): LayerI

    /** The tool that edits this layer, if any. */
    open fun getLayerToolId(): String? = null

    /** True for a layer there is only one of (such as the crop). */
    abstract fun isSingleton(): Boolean

    /** How the layer is drawn on the canvas (a bit set), or null for the default. */
    open fun layerCanvasMode(): Int? = null

    /** How far the layer's image may be scaled down for the preview. */
    open fun getScaleDownFactor(): Float = 1f

    /** Moves this layer above the others. */
    open fun bringToFront() {
        getStateModel(LayerListSettings::class.java).layerSettingsList.run {
            if (remove(this@AbsLayerSettings)) add(this@AbsLayerSettings)
        }
    }

    /** Tells the preview that this layer changed. */
    fun callPreviewDirty() {
        getStateModel(EditorShowState::class.java).callPreviewDirty()
    }

    fun onAttached() {
        layer.onAttached()
    }

    fun onDetached() {
        layerInstance?.onDetached()
    }

    /** Drops the layer, so the next use makes a new one. */
    fun resetLayer() {
        layerCreationLock.withLockValue {
            layerInstance?.onDetached()
            layerInstance = null
        }
    }

    private inline fun <T> ReentrantLock.withLockValue(block: () -> T): T {
        lock()
        try {
            return block()
        } finally {
            unlock()
        }
    }
}
