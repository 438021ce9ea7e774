package ly.img.android.pesdk.backend.model.state

import android.graphics.Color
import android.graphics.Rect
import java.util.concurrent.locks.ReentrantReadWriteLock
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/** The layers of the image (stickers, texts, overlays...) in drawing order, and the selected one. */
open class LayerListSettings : ImglySettings() {

    val layerSettingsList = ArrayList<AbsLayerSettings>()

    private var selectedLayer: AbsLayerSettings? = null

    var selected: AbsLayerSettings?
        get() = selectedLayer
        @JvmName("assignSelected") set(value) = setSelected(value)

    /** The layer that takes the stage's touches: the selected one. */
    val active: AbsLayerSettings?
        get() = selectedLayer

    /** The colour behind the image. */
    val backgroundColorInt: Int = Color.BLACK

    /** [backgroundColorInt] as red, green, blue and alpha from 0 to 1 (as GL takes it). */
    val backgroundColor: FloatArray
        get() = floatArrayOf(Color.red(backgroundColorInt) / 255f, Color.green(backgroundColorInt) / 255f,
            Color.blue(backgroundColorInt) / 255f, Color.alpha(backgroundColorInt) / 255f)

    /** Held while the layer list is read; a change of the list waits for the readers. */
    private val layerLock = ReentrantReadWriteLock()

    fun acquireLayerReadLock() = layerLock.readLock().lock()

    fun releaseLayerReadLock() = layerLock.readLock().unlock()

    /** The editor's image rect, which the layers are placed in. */
    val imageRect = Rect()

    fun setImageRect(showState: EditorShowState) {
        synchronized(showState.imageRect) { imageRect.set(showState.imageRect) }
    }

    /** Adds the layers that every image has (the crop and the focus) below the others. */
    fun initBackground() {
        layerLock.writeLock().lock()
        try {
            for (type in listOf(TransformSettings::class.java, FocusSettings::class.java)) {
                val layer = getStateModel(type)
                if (layer !in layerSettingsList) layerSettingsList.add(0, layer)
            }
        } finally {
            layerLock.writeLock().unlock()
        }
    }

    /** Adds a layer above the others. */
    fun addLayer(layer: AbsLayerSettings) {
        layerLock.writeLock().lock()
        try {
            layerSettingsList.add(layer)
        } finally {
            layerLock.writeLock().unlock()
        }
        dispatchEvent(Event.LAYER_LIST)
    }

    /** Removes a layer (a selected one is deselected first). */
    fun removeLayer(layer: AbsLayerSettings) {
        if (selectedLayer == layer) setSelected(null)
        layerLock.writeLock().lock()
        try {
            layerSettingsList.remove(layer)
        } finally {
            layerLock.writeLock().unlock()
        }
        layer.onDetached()
        dispatchEvent(Event.LAYER_LIST)
    }

    /** Moves a layer above the others. */
    fun bringLayerToFront(layer: AbsLayerSettings) {
        layerLock.writeLock().lock()
        try {
            if (layerSettingsList.remove(layer)) layerSettingsList.add(layer)
        } finally {
            layerLock.writeLock().unlock()
        }
        dispatchEvent(Event.LAYER_LIST)
    }

    /** True when [layer] is drawn above all others. */
    fun isLayerAtTop(layer: AbsLayerSettings?): Boolean = layer != null && layerSettingsList.lastOrNull() == layer

    fun setSelected(layer: AbsLayerSettings?) {
        if (selectedLayer != layer) {
            selectedLayer = layer
            // The selected layer decides which gestures the stage takes.
            getStateModel(EditorShowState::class.java).canvasMode = layer?.layerCanvasMode() ?: EditorShowState.DEFAULT_CANVAS_MODE
            dispatchEvent(Event.SELECTED_LAYER)
        }
    }

    /** Layers count as operations of the export once there is one beyond the background. */
    override fun hasNonDefaults(): Boolean = layerSettingsList.any { it.hasNonDefaults() }

    override fun hasChanges(): Boolean = false

    @ImglyEvents
    object Event {
        private const val CLASS = "LayerListSettings"
        const val SELECTED_LAYER = "$CLASS.SELECTED_LAYER"
        const val LAYER_LIST = "$CLASS.LAYER_LIST"
    }
}
