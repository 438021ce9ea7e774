/*
 * Holds the editable state of one image sticker layer: its size, chosen asset and variant,
 * background-removal flags and position. Most values are stored through ImglySettings delegates
 * that carry a revert strategy. Assigning an asset goes through setStickerConfig, which runs on a
 * sequenced thread under stickerConfigChangeLock, resolves a child variant asset to its
 * multi-image parent, and rebuilds the layer when switching between GIF and static images.
 * createLayer resolves the asset the same way and then builds the GL layer that draws it. Changes
 * are announced as string events from the Event object.
 */
package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.R
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.bgremoval.StickerBackgroundRemovalSupport
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.layer.StickerGlLayer
import ly.img.android.pesdk.backend.layer.base.LayerI
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.backend.model.config.MultiImageStickerAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.ThreadUtils

open class ImageStickerLayerSettings @Keep @JvmOverloads constructor(
  parcel: Parcel? = null
) : SpriteLayerSettings(parcel) {

  @Keep
  constructor(stickerConfig: ImageStickerAsset) : this() {
    // Assigns the asset directly, without the parent lookup and thread hop of setStickerConfig;
    // createLayer resolves a child asset to its parent later.
    this.stickerConfigValue = stickerConfig
    this.variantCount = stickerConfig.variantCount
  }

  /**
   * Raw size with a default of 0.75; stickerSize clamps it to MIN/MAX_STICKER_SCALING, while
   * getRelativeWidth and getRelativeHeight read it unclamped.
   */
  private var stickerSizeValue: Double by ImglySettings.ValueImp(
    0.75, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(),
    null, null, null, null, null
  )
  open var stickerConfigValue: ImageStickerAsset? by ImglySettings.ValueImp(
    null, ImageStickerAsset::class.java, RevertStrategy.CLONE_REVERT, true, arrayOf(),
    null, null, null, null, null
  )
  /**
   * Width-to-height ratio used by getRelativeWidth and getRelativeHeight; its NONE strategy keeps
   * it out of state reverts.
   */
  var serializeAspect: Double by ImglySettings.ValueImp(
    1.0, Double::class.javaObjectType, RevertStrategy.NONE, true, arrayOf(),
    null, null, null, null, null
  )

  internal var variant: Int by ImglySettings.ValueImp(
    0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(),
    null, null, null, null, null
  )
  /**
   * A plain field, not a delegate, so it takes no part in reverts; it is refreshed from the asset
   * whenever one is assigned.
   */
  internal var variantCount: Int = 1

  var removeBackground: Boolean by ImglySettings.ValueImp(
    false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(Event.REMOVE_BACKGROUND),
    null, null, null, null, null
  )

  /**
   * Only YES and NO dispatch an event, so setting UNKNOWN changes the value silently.
   */
  var backgroundRemovalState = StickerBackgroundRemovalSupport.UNKNOWN
    set(value) {
      field = value
      when (value) {
        StickerBackgroundRemovalSupport.YES -> dispatchEvent(Event.BG_REMOVAL_SUPPORTED)
        StickerBackgroundRemovalSupport.NO -> dispatchEvent(Event.BG_REMOVAL_UNSUPPORTED)
        else -> {
          /* NO OP.*/
        }
      }
    }

  /**
   * Serializes asset swaps in setStickerConfig so that the unwrap, the layer reset and the variant
   * update happen as one step.
   */
  internal val stickerConfigChangeLock: ReentrantLock = ReentrantLock()

  /**
   * Returns the multi-image parent when value is one of its variants, and sets variant to that
   * index as a side effect; otherwise returns value unchanged. The do-while checks each index
   * once: with variantCount 3 it tests 0, 1 and 2 and stops when i reaches 2. The variantCount > 0
   * guard keeps the loop from running on an empty parent.
   */
  internal fun unwrapChildToParent(value: ImageStickerAsset) =
    value.parentId?.let {
      val settings = settingsHandler.get(AssetConfig::class)
      val parent = settings.getAssetById(ImageStickerAsset::class.java, it)
      if (parent is MultiImageStickerAsset && parent.variantCount > 0) {
        var i = 0
        do {
          if (parent.getVariantAsset(i).id == value.id) {
            variant = i
            return@let parent
          }
        } while (i++ != parent.variantCount - 1)
      }
      value
    } ?: value

  override fun clone() = super.clone()

  override fun createLayer(): LayerI {
    // If the current asset resolves to a parent, that parent is stored through setStickerConfig,
    // which also updates the variant fields.
    val stickerSource = unwrapChildToParent(stickerConfig)
    if (stickerSource != stickerConfig) {
      setStickerConfig(stickerSource)
    }

    // For VESDK the animated layer is loaded by reflection; when that class is absent, the code
    // falls through to the plain StickerGlLayer.
    if (product == IMGLYProduct.VESDK) {
      try {
        return Class.forName("ly.img.android.pesdk.backend.layer.AnimatedStickerGlLayer")
          .getConstructor(StateHandler::class.java, ImageStickerLayerSettings::class.java)
          .newInstance(settingsHandler!!, this) as LayerI
      } catch (ignore: ClassNotFoundException) {
      }
    }

    return StickerGlLayer(settingsHandler!!, this)
  }


  override fun describeContents() = 0

  override fun getScaleDownFactor() = 1f

  /**
   * For a multi-image asset this yields the selected variant, otherwise the stored asset; it
   * throws if no asset has been set.
   */
  open val stickerConfig
    get() = (stickerConfigValue as? MultiImageStickerAsset)
      ?.getVariantAsset(variant)
      ?: stickerConfigValue!!

  val stickerSize
    get() = MathUtils.clamp(
      stickerSizeValue,
      MIN_STICKER_SCALING,
      MAX_STICKER_SCALING
    )

  override fun getLayerToolId() = "imgly_tool_sticker_options"

  enum class TintMode(val id: String) {
    NONE("none"),
    SOLID("solid"),
    COLORIZED("colorized"),
    ;
  }

  /**
   * A solid color takes priority, so a colorize color is ignored while solidColor is not
   * transparent.
   */
  val tintMode: TintMode
    get() {
      return when {
        solidColor != Color.TRANSPARENT -> TintMode.SOLID
        colorizeColor != Color.TRANSPARENT -> TintMode.COLORIZED
        else -> TintMode.NONE
      }
    }

  fun hasVariants(): Boolean = variantCount > 1

  final override fun isAllowedWithLicensed(): Boolean {
    return hasFeature(Feature.STICKER)
  }

  override fun isSingleton() = false

  /**
   * Wraps around: variant 2 with 3 variants becomes 0; with a single variant it stays 0.
   */
  fun nextVariant() {
    variant = (variant + 1).rem(variantCount)
    dispatchEvent(Event.CONFIG)
  }

  fun refreshContent() {
    dispatchEvent(Event.CONFIG)
  }

  open fun setStickerConfig(rawValue: ImageStickerAsset) {
    object : ThreadUtils.SequencedThreadRunnable(
      "${System.identityHashCode(null)}Set_Sticker_Source"
    ) {
      override fun run() {
        stickerConfigChangeLock.withLock {
          val asset = unwrapChildToParent(rawValue)

          // Switching between animated (GIF) and static stickers needs a new layer.
          val differentImageFormat = stickerConfigValue != null &&
              (asset.stickerSource.imageFormat == ImageFileFormat.GIF) !=
              (stickerConfigValue?.stickerSource?.imageFormat == ImageFileFormat.GIF)

          // The layer is detached and layerCreationLock is held across the asset change, so no
          // layer is built until the reset is done and the new asset is stored.
          if (differentImageFormat) {
            onDetached()
            layerCreationLock.lock()
            resetLayer()
          }

          stickerConfigValue = asset
          variantCount = asset.variantCount
          // Keeps the index within the new asset's range, for example variant 4 with 3 variants
          // becomes 1.
          variant = variant.rem(asset.variantCount)

          if (differentImageFormat) {
            layerCreationLock.unlock()
            onAttached()
          }
          dispatchEvent(Event.CONFIG)
        }
      }
    }.invoke()
  }


  fun toggleRemoveBackground() {
    removeBackground = !removeBackground
  }

  override fun hasNonDefaults() = true

  /**
   * The longer side equals the raw size: with aspect 0.5 and size 0.75 the width is 0.375 and the
   * height 0.75; with aspect 2 the width is 0.75 and the height 0.375.
   */
  fun getRelativeWidth() =
    if (this.serializeAspect < 1.0) {
      stickerSizeValue * this.serializeAspect
    } else stickerSizeValue

  fun getRelativeHeight(): Double =
    if (this.serializeAspect < 1.0) {
      stickerSizeValue
    } else stickerSizeValue / this.serializeAspect

  override fun setPosition(
    stickerX: Double,
    stickerY: Double,
    stickerAngle: Float,
    stickerSize: Double
  ): ImageStickerLayerSettings {
    this.normalizedXValue = stickerX
    this.normalizedYValue = stickerY
    // Stores the size unclamped; readers of stickerSize still see it clamped.
    stickerSizeValue = stickerSize
    rotationValue = stickerAngle
    hasInitialPosition = true
    // POSITION is dispatched before PLACEMENT_INVALID.
    dispatchEvent(Event.POSITION)
    dispatchEvent(Event.PLACEMENT_INVALID)
    return this
  }

  @ImglyEvents
  object Event {
    const val CLASS = "ImageStickerLayerSettings"

    const val CONFIG = "$CLASS.CONFIG"
    const val EDIT_MODE = "$CLASS.EDIT_MODE"
    const val REMOVE_BACKGROUND = "$CLASS.REMOVE_BACKGROUND"
    const val BG_REMOVAL_SUPPORTED = "$CLASS.BG_REMOVAL_SUPPORTED"
    const val BG_REMOVAL_UNSUPPORTED = "$CLASS.BG_REMOVAL_UNSUPPORTED"

    /**
     * These names follow the same pattern as getSpriteEventName; TINT_COLOR and SOLID_COLOR share
     * one string, and INK_COLOR aliases COLORIZE_COLOR.
     */
    const val FLIP_VERTICAL = "$CLASS.SpriteLayer.FLIP_VERTICAL"
    const val FLIP_HORIZONTAL = "$CLASS.SpriteLayer.FLIP_HORIZONTAL"
    const val START_TIME = "$CLASS.SpriteLayer.START_TIME"
    const val END_TIME = "$CLASS.SpriteLayer.END_TIME"
    const val POSITION = "$CLASS.SpriteLayer.POSITION"
    const val PLACEMENT_INVALID = "$CLASS.SpriteLayer.PLACEMENT_INVALID"
    const val STATE_REVERTED = "$CLASS.STATE_REVERTED"
    const val COLORIZE_COLOR = "$CLASS.SpriteLayer.COLORIZE_COLOR"
    const val COLOR_FILTER = "$CLASS.SpriteLayer.COLOR_FILTER"
    const val TINT_COLOR = "$CLASS.SpriteLayer.SOLID_COLOR"
    const val SOLID_COLOR = "$CLASS.SpriteLayer.SOLID_COLOR"

    const val INK_COLOR = COLORIZE_COLOR
  }

  /**
   * Gives, for example, "ImageStickerLayerSettings.SpriteLayer.POSITION", the same string as
   * Event.POSITION.
   */
  override fun getSpriteEventName(event: String): String = "${Event.CLASS}.SpriteLayer.$event"

  override fun layerCanvasMode(): Int? = 4

  companion object {
    private val STICKER_NOT_LOADED_DUMMY = run {
      val imageSource = ImageSource.create(R.drawable.imgly_icon_wait)
      ImageStickerAsset("sticker_not_loaded", imageSource)
    }
    /**
     * Parcelable entry point that rebuilds the settings through the parcel constructor.
     */
    @JvmField
    val CREATOR = object : Parcelable.Creator<ImageStickerLayerSettings> {
      override fun createFromParcel(source: Parcel) = ImageStickerLayerSettings(source)

      override fun newArray(size: Int): Array<ImageStickerLayerSettings?> {
        return arrayOfNulls(size)
      }
    }
    /**
     * Mutable JVM-wide bounds, so a change here affects stickerSize on every instance.
     */
    @JvmField
    var MIN_STICKER_SCALING: Double =
      0.05
    @JvmField
    var MAX_STICKER_SCALING =
      2.5
  }
}
