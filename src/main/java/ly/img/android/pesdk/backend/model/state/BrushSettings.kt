/*
 * Holds the brush state for one editing session (size, hardness, an optional color and the
 * accumulated painting) and creates a PaintGlLayer bound to it. The size, hardness and color
 * properties are delegated to ValueImp together with their Event name. getBrush bundles the three
 * current values into a Brush. reset restores the defaults only when the brush feature is
 * licensed, and hasNonDefaults reports true as soon as the painting holds any chunk.
 */
package ly.img.android.pesdk.backend.model.state

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.brush.models.Brush
import ly.img.android.pesdk.backend.brush.models.Painting
import ly.img.android.pesdk.backend.layer.PaintGlLayer
import ly.img.android.pesdk.backend.layer.base.LayerI
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * This provides a per session settings model for the Backend.
 */
open class BrushSettings : AbsLayerSettings {

  override fun createLayer(): LayerI = PaintGlLayer(settingsHandler, this)
  override fun getLayerToolId(): String = "imgly_tool_brush"
  override fun isSingleton(): Boolean = true
  override fun getScaleDownFactor(): Float = 1.0f
  override fun layerCanvasMode(): Int? = 2
  final override fun isAllowedWithLicensed(): Boolean = hasFeature(Feature.BRUSH)

  /**
   * The lower bound is exclusive, so a size of 0 is out of range while 1.0 is allowed; the default
   * 0.05 is also what reset writes back.
   */
  @get:FloatRange(from = 0.0, to = 1.0, fromInclusive = false, toInclusive = true)
  var brushSize: Float by ValueImp(0.05f, Float::class.javaObjectType, RevertStrategy.NONE, false, arrayOf(Event.SIZE), null, null, null, null, null)

  @get:FloatRange(from = 0.0, to = 1.0)
  var brushHardness: Float by ValueImp(0.5f, Float::class.javaObjectType, RevertStrategy.NONE, false, arrayOf(Event.HARDNESS), null, null, null, null, null)

  /**
   * Stays null until a color is set, so hasBrushColor can tell an explicit color from the
   * fallback.
   */
  @get:ColorInt
  private var brushColorValue: Int? by ValueImp(null, Int::class.javaObjectType, RevertStrategy.NONE, false, arrayOf(Event.COLOR), null, null, null, null, null)

  var painting: Painting by ValueImp(Painting(), Painting::class.java, RevertStrategy.REVERTIBLE_INTERFACE, true, arrayOf<String>(), null, null, null, null, null)
    private set

  var brushColor: Int
    @ColorInt
    get() {
      // With no color set this returns DEFAULT_COLOR, which is white unless the shared companion
      // field has been changed.
      return if (brushColorValue == null) DEFAULT_COLOR else brushColorValue!!
    }
    set(@ColorInt value) {
      brushColorValue = value
    }

  open fun hasBrushColor() = brushColorValue != null

  fun getBrush() = Brush(brushSize, brushHardness, brushColor)

  override fun reset() {
    super.reset()
    // Without the brush feature, the values are left as they are after super.reset().
    if (isAllowedWithLicensed()) {
      brushSize = 0.05f
      brushHardness = 0.5f
      brushColorValue = null
      // The painting is cleared in place rather than replaced, so the same Painting instance is
      // kept.
      painting.clear()
    }
  }

  override fun onBind(stateHandler: StateHandler) {
    super.onBind(stateHandler)
    // saveInitState runs only after super.onBind has finished binding.
    saveInitState()
  }

  override fun hasNonDefaults(): Boolean {
    val paintChunks = painting.paintChunks
    // The chunk list is locked while its size is read, and the finally block unlocks it even if
    // reading throws.
    paintChunks.lock()
    try {
      return paintChunks.size > 0
    } finally {
      paintChunks.unlock()
    }
  }

  // <editor-fold defaultstate="collapsed" desc="Constructor, Parceling, (Pre)Initialisation">
  constructor() : super() {
    // The no-arg constructor assigns a fresh Painting, while the parcel constructor only passes
    // the parcel to the superclass.
    painting = Painting()
  }

  constructor(parcel: Parcel) : super(parcel)

  @ImglyEvents
  object Event {
    private const val CLASS = "BrushSettings"

    const val SIZE = "$CLASS.SIZE"
    const val HARDNESS = "$CLASS.HARDNESS"
    const val COLOR = "$CLASS.COLOR"

    const val STATE_REVERTED = "$CLASS.STATE_REVERTED"

  }

  companion object {
    /**
     * This field is mutable and shared by all instances, so changing it alters brushColor for
     * every BrushSettings whose color is unset.
     */
    @ColorInt
    @JvmField
    var DEFAULT_COLOR = Color.WHITE

    @JvmField
    val CREATOR: Parcelable.Creator<BrushSettings> = object : Parcelable.Creator<BrushSettings> {
      override fun createFromParcel(source: Parcel): BrushSettings = BrushSettings(source)
      override fun newArray(size: Int): Array<out BrushSettings?> = arrayOfNulls(size)
    }
  }
  // </editor-fold>
}
