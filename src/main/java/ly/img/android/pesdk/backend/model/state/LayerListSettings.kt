package ly.img.android.pesdk.backend.model.state

import android.graphics.Rect
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/** The layers of the image (stickers, texts, overlays...) in drawing order, and the selected one. */
open class LayerListSettings : ImglySettings() {

    val layerSettingsList = ArrayList<AbsLayerSettings>()

    var selected: AbsLayerSettings? = null
        private set

    /** The editor's image rect, which the layers are placed in. */
    val imageRect = Rect()

    fun setImageRect(showState: EditorShowState) {
        synchronized(showState.imageRect) { imageRect.set(showState.imageRect) }
    }

    /** Adds the layers that every image has (the crop and the focus) below the others. */
    fun initBackground() {
        for (type in listOf(TransformSettings::class.java, FocusSettings::class.java)) {
            val layer = getStateModel(type)
            if (layer !in layerSettingsList) layerSettingsList.add(0, layer)
        }
    }

    /** Adds a layer above the others. */
    fun addLayer(layer: AbsLayerSettings) {
        layerSettingsList.add(layer)
        dispatchEvent(Event.LAYER_LIST)
    }

    fun setSelected(layer: AbsLayerSettings?) {
        if (selected != layer) {
            selected = layer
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
