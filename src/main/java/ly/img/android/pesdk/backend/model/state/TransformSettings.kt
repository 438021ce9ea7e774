/*
 * Holds the crop, rotation, flip and crop-mask state of the transform layer, and keeps the crop as
 * a rectangle relative to the source image, from which pixel rectangles are derived on demand.
 * Reads of the pixel crop go through getCropRect(MultiRect), which caches a result that
 * checkCropRectLimits has forced to the chosen aspect and fitted inside the rotated image; every
 * mutator clears isCropRectCacheValid so the next read recomputes. The image size arrives through
 * onImageRectChanged, which must run before the limits mean anything, because it fills imageRect,
 * picks an aspect and sets the minimum crop size. Mutators dispatch Event names so listeners can
 * react, and the fit-rect methods map the crop to and from screen coordinates through a
 * Transformation.
 */
package ly.img.android.pesdk.backend.model.state

import android.graphics.Rect
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import kotlin.math.roundToInt

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.math.abs
import kotlin.math.min

import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.layer.TransformUILayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RelativeRectFast
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.kotlin_extension.butMax

/**
 * Singleton settings whose state lives mostly in ValueImp-backed properties, with three fair
 * read/write locks guarding the image rect, the rotation pair and the crop cache.
 */
open class TransformSettings : AbsLayerSettings {
    /**
     * Smallest allowed crop width or height as a fraction of the image, set in onImageRectChanged;
     * while it is 0.0 the relativeCropRect setter never enlarges anything.
     */
    private var minRelativeSize: Double = 0.0

    var orientationRotationValue: Int by ValueImp(
        0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
    private var aspect: CropAspectAsset? by ValueImp(
        null, CropAspectAsset::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
    /**
     * A value of -1.0 means no explicit ratio, so aspectRation falls back to the source image
     * aspect.
     */
    private var aspectRationValue: Double by ValueImp(
        -1.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf<String>(), null, null, null, null, null
    )
    private var horizontalFlippedValue: Boolean by ValueImp(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
    private var hasFixedAspect: Boolean by ValueImp(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
    private var orientationOffset: Float by ValueImp(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
    /**
     * Defaults to the whole image; setCropRect, setFitRect and getRelativeCropRectInLimits change
     * this instance in place and then pass it back through the relativeCropRect setter.
     */
    private var currentRelativeCropRect: RelativeRectFast by ValueImp(
        RelativeRectFast(0.0, 0.0, 1.0, 1.0, 1.0),
        RelativeRectFast::class.java, RevertStrategy.CLONE_REVERT, true, arrayOf<String>(), null, null, null, null, null
    )

    /**
     * Pixel crop rect shared between callers of getCropRect(MultiRect); it is valid only while
     * isCropRectCacheValid is true and the rect is not empty.
     */
    private val cropRectCache = MultiRect.permanent(0f, 0f, 0f, 0f)
    private val isCropRectCacheValid = AtomicBoolean(false)
    private val imageRect = Rect()
    private val translateAllocation = RectF()

    private var forcePortraitCrop: CropAspectAsset? by ValueImp(
        null, CropAspectAsset::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
    private var forceLandscapeCrop: CropAspectAsset? by ValueImp(
        null, CropAspectAsset::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )

    /**
     * Scratch transformation reused by each call to checkCropRectLimits.
     */
    private val limitTransform = Transformation.permanent()
    /**
     * imageLock guards imageRect, transformLock keeps orientationRotationValue and
     * orientationOffset consistent as a pair, and cropCacheLock guards cropRectCache.
     */
    private val imageLock = ReentrantReadWriteLock(true)
    private val transformLock = ReentrantReadWriteLock(true)
    private val cropCacheLock = ReentrantReadWriteLock(true)

    var isCropMaskEnabled: Boolean by ValueImp(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
        private set

    var shouldExportWithCropMask: Boolean by ValueImp(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
        private set

    var cropMaskColor: Int by ValueImp(
        0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
        private set

    var cropMaskCornerRadius: Float by ValueImp(
        0.5f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
    )
        private set

    /**
     * Example: with aspectRationValue at -1.0 and a 4000x3000 source, this returns the source
     * aspect from LoadState instead.
     */
    open val aspectRation: Double
        get() = if (aspectRationValue != -1.0) aspectRationValue else getStateModel(LoadState::class.java).sourceSize.aspect

    open var orientationRotation: Int
        get() = orientationRotationValue
        set(value) {
            // Only a change between 0/180 and 90/270 swaps the crop rect's sides, since value %
            // 180 differs only then.
            if ((orientationRotationValue % 180) != (value % 180)) {
                // Swap width and height of the crop rect around its center
                val rect = obtainCropRect()
                // Example: a 400x200 rect centred at (300,300) becomes l=200, t=100, r=400, b=500,
                // a 200x400 rect with the same centre.
                val l = rect.centerX() - rect.height() / 2
                val t = rect.centerY() - rect.width() / 2
                val r = rect.centerX() + rect.height() / 2
                val b = rect.centerY() + rect.width() / 2
                rect.set(l, t, r, b)

                // With free aspect the swapped rect is always accepted, and the ratio is inverted;
                // the -1.0 sentinel inverts to -1.0, so it survives.
                if (!hasFixedAspect) {
                    setCropRect(rect)
                    aspectRationValue = 1 / aspectRationValue
                    orientationRotationValue = value

                    isCropRectCacheValid.set(false)
                    dispatchEvent(Event.ROTATION)
                    dispatchEvent(Event.ORIENTATION)
                    dispatchEvent(Event.CROP_RECT_TRANSLATE)
                } else {
                    // With a fixed aspect the swapped rect is kept only if an asset has the
                    // inverse ratio within 0.01; if several match, the last one visited wins.
                    var aspectEqualFound = false
                    val aspect = (1 / aspectRationValue)
                    val configs = getSettingsModel(AssetConfig::class.java)

                    configs.getAssetMap(CropAspectAsset::class.java).forEach {

                        if (abs(it.aspect.toDouble() - aspect) < .01) {
                            aspectEqualFound = true
                            this@TransformSettings.aspect = it
                            this@TransformSettings.aspectRationValue = it.aspect.toDouble()
                        }
                    }

                    orientationRotationValue = value
                    isCropRectCacheValid.set(false)

                    dispatchEvent(Event.ROTATION)
                    dispatchEvent(Event.ORIENTATION)

                    // When no asset matches, the rotation still changes but the crop rect and
                    // aspect stay as they were, and no ASPECT event is sent.
                    if (aspectEqualFound) {
                        setCropRect(rect)
                        isCropRectCacheValid.set(false)
                        dispatchEvent(Event.CROP_RECT_TRANSLATE)
                        dispatchEvent(Event.ASPECT)
                    }
                }
                // The rect came from obtainCropRect, so it goes back to the pool here on both
                // branches.
                rect.recycle()
            } else {
                // A same-parity change such as 0 to 180 keeps the crop's shape, so only the
                // rotation is stored.
                orientationRotationValue = value
                isCropRectCacheValid.set(false)
                dispatchEvent(Event.ROTATION)
                dispatchEvent(Event.ORIENTATION)
            }
        }

    var orientationOffsetRotation: Float
        get() = orientationOffset
        set(value) {
            // The write lock keeps the rotation getter from seeing the new offset with an old
            // orientation value.
            transformLock.write {
                orientationOffset = value
                isCropRectCacheValid.set(false)
            }
            dispatchEvent(Event.ROTATION)
            dispatchEvent(Event.ORIENTATION_OFFSET)
        }

    /**
     * Example: orientation 270 and offset -5 give (270 - 5 + 360) % 360 = 265; the +360 keeps
     * negative sums positive.
     */
    var rotation: Float
        get() = transformLock.read {
            ((orientationRotationValue.toFloat() + orientationOffset + 360) % 360)
        }
        /**
         * This value will be rounded and restricted to 90° steps when write to OrientationRotation
         */
        set(value) {
            transformLock.write {
                // Example: 100 gives round(1.11) = 1, so orientation 90 and offset 10; 350 gives
                // round(3.89) = 4, so orientation 360 and offset -10. Unlike orientationRotation,
                // this setter never swaps the crop rect and sends only ROTATION.
                val i = (value % 360 / 90.0).roundToInt()
                orientationRotationValue = i * 90
                orientationOffset = value - orientationRotationValue
                isCropRectCacheValid.set(false)
            }
            dispatchEvent(Event.ROTATION)
        }

    var isHorizontalFlipped: Boolean
        get() = horizontalFlippedValue
        set(value) {
            horizontalFlippedValue = value
            isCropRectCacheValid.set(false)
            dispatchEvent(Event.HORIZONTAL_FLIP)
        }

    var relativeCropRect: RelativeRectFast
        get() = currentRelativeCropRect
        set(cropRect) {
            // Enlarges a too-small rect around its centre while keeping its ratio, and it changes
            // the passed object. Example: minimum 0.08 and a 0.04x0.02 rect (ratio 2) give halfW =
            // 0.08 and halfH = 0.04, so the rect becomes 0.16x0.08.
            if (cropRect.width() < minRelativeSize || cropRect.height() < minRelativeSize) {
                val ratio = cropRect.width() / cropRect.height()
                var halfW = minRelativeSize / 2.0
                var halfH = minRelativeSize / 2.0
                if (ratio > 1) halfW = ratio * halfW else halfH = halfH / ratio
                cropRect.set(
                    cropRect.centerX() - halfW,
                    cropRect.centerY() - halfH,
                    cropRect.centerX() + halfW,
                    cropRect.centerY() + halfH
                )
            }
            currentRelativeCropRect = cropRect
            isCropRectCacheValid.set(false)
            dispatchEvent(Event.CROP_RECT_TRANSLATE)
        }

    /**
     * Sends CROP_RECT at construction so listeners start from the initial crop state.
     */
    constructor() {
        dispatchEvent(Event.CROP_RECT)
    }

    constructor(`in`: Parcel) : super(`in`) {
        dispatchEvent(Event.CROP_RECT)
    }

    /**
     * The emptiness check runs outside the lock, so the size is read from LoadState only while
     * imageRect is still empty; onImageRectChanged overwrites it later.
     */
    private fun getImageRect(): Rect {
        if (imageRect.isEmpty) {
            imageLock.write {
                val sourceSize = getStateModel(LoadState::class.java).sourceSize
                imageRect.set(0, 0, sourceSize.width, sourceSize.height)
            }
        }
        return imageRect
    }

    /**
     * Shrinks cropRect in place to the configured aspect and to the largest size that fits the
     * image at the current rotation, then moves it inside the image. It keeps the centre and never
     * enlarges the rect.
     */
    private fun checkCropRectLimits(cropRect: MultiRect, imageRect: Rect) {
        var width = cropRect.width().toDouble()
        var height = cropRect.height().toDouble()
        var aspect = width / height
        val cropConfig = aspectConfig

        var edited = false
        // Example: a 400x300 rect with fixed aspect 1.0 has 1.0 < 1.333, so the width shrinks to
        // 300; with aspect 2.0 the height shrinks to 200.
        if (!cropConfig.isFreeCrop) {
            aspect = cropConfig.aspect.toDouble()
            if (aspect != width / height) {
                if (aspect >= width / height) {
                    edited = true
                    height = width / aspect
                } else if (aspect < width / height) {
                    edited = true
                    width = height * aspect
                }
            }
        }

        // r gets the bounds that mapRectInside computes for the crop rotated about its own centre
        // within imageRect, and those bounds act as the size ceiling below.
        val r = MultiRect.obtain(cropRect)

        limitTransform.setRotate(rotation, cropRect.centerX(), cropRect.centerY())
        limitTransform.mapRectInside(r, imageRect, true)

        val limitW = r.width().toDouble()
        val limitH = r.height().toDouble()
        val limitA = limitW / limitH

        // Shrinks along the side that binds first, keeping the aspect. Example: aspect 1.5 with a
        // 300x300 limit (limitA 1.0) and width 450 gives width 300 and height 200.
        if (aspect >= limitA && width > limitW) {
            edited = true
            width = limitW
            height = width / aspect
        } else if (aspect <= limitA && height > limitH) {
            edited = true
            height = limitH
            width = height * aspect
        }

        if (edited) cropRect.set(
            (cropRect.centerX() - width / 2.0).toFloat(),
            (cropRect.centerY() - height / 2.0).toFloat(),
            (cropRect.centerX() + width / 2.0).toFloat(),
            (cropRect.centerY() + height / 2.0).toFloat()
        )

        // Second pass: the possibly shrunk rect is rotated and clamped with setLimits against the
        // image, and only the resulting centre is copied back, so the size stays and only the
        // position moves.
        r.set(cropRect)

        limitTransform.setRotate(rotation, r.centerX(), r.centerY())
        limitTransform.mapRect(r)

        r.setLimits(imageRect)
        cropRect.setCenter(r.centerX(), r.centerY())
        r.recycle()
    }

    open fun flipHorizontal() {
        isHorizontalFlipped = !isHorizontalFlipped
    }

    /**
     * A vertical flip is done as a 180-degree rotation plus a horizontal flip, so no separate
     * vertical flag exists.
     */
    open fun flipVertical() {
        rotation = rotation + 180
        isHorizontalFlipped = !isHorizontalFlipped
    }

    /**
     * A free-crop asset leaves aspectRationValue unchanged; a fixed asset with a null ratio sets
     * it to the -1.0 sentinel. The mask colour, radius, export flag and enable flag are all copied
     * from the asset.
     */
    @Synchronized
    open fun applyAspect(aspect: CropAspectAsset): TransformSettings {
        this@TransformSettings.aspect = aspect
        if (aspect.isFreeCrop) {
            hasFixedAspect = false
        } else {
            hasFixedAspect = true
            val aspectRatio = aspect.aspect
            aspectRationValue = aspectRatio?.toDouble() ?: -1.0
        }
        isCropRectCacheValid.set(false)

        cropMaskColor = aspect.cropMaskColor
        cropMaskCornerRadius = aspect.cropMaskCornerRadius
        shouldExportWithCropMask = aspect.shouldExportCropMask()
        isCropMaskEnabled = aspect.isMaskedCrop
        dispatchEvent(Event.ASPECT)
        return this
    }

    /**
     * Returns the stored asset if there is one; otherwise it derives one from the current crop
     * size in pixels, using the source size for any side of 1 pixel or less.
     */
    val aspectConfig: CropAspectAsset
        get() {
            return aspect ?: kotlin.run {
                val assetConfig = getStateModel(AssetConfig::class.java)
                val loadState = getStateModel(LoadState::class.java)

                val multiRect = relativeCropRect.getMultiRect(MultiRect.obtain(), getImageRect())

                val w = if (multiRect.width > 1) multiRect.width else loadState.sourceSize.width.toFloat()
                val h = if (multiRect.height > 1) multiRect.height else loadState.sourceSize.height.toFloat()

                multiRect.recycle()

                if (h != 0f && w != 0f) {
                    val orientation = w / h

                    (if (forcePortraitCrop == null) {
                        val nearestAspect = assetConfig.getAssetMap(CropAspectAsset::class.java)
                            .fold(Float.MAX_VALUE to null as CropAspectAsset?) { acc, crop: CropAspectAsset ->

                                val diff = abs(crop.aspect - orientation)
                                when {
                                    // This return leaves the getter itself, so any free-crop asset
                                    // in the map is returned as soon as the fold reaches it,
                                    // whatever fixed assets lie nearer.
                                    crop.isFreeCrop -> return crop
                                    // Only a strictly smaller difference replaces the best so far,
                                    // so on a tie the earlier asset wins. Example: orientation 1.5
                                    // against assets 1.0 and 1.333 gives diffs 0.5 and 0.167, so
                                    // 1.333 is chosen.
                                    acc.first > diff -> diff to crop
                                    else -> acc
                                }
                            }

                        nearestAspect.second
                    } else if (w / h > 1.0f) forceLandscapeCrop else forcePortraitCrop)
                        ?: throw IllegalArgumentException("No CropAspectAsset found, please define one.")
                } else {
                    // A zero-sized crop and source give no orientation, so free crop is used.
                    CropAspectAsset.FREE_CROP
                }
            }
        }

    /**
     * Looks up both ids in AssetConfig; if one is missing it takes the other's asset, and if both
     * are missing both stay null.
     */
    open fun setForceCrop(forceLandscapeCrop: String, forcePortraitCrop: String) {
        val findAssetById = getSettingsModel(AssetConfig::class.java)
        this.forcePortraitCrop = findAssetById.getAssetById(CropAspectAsset::class.java, forcePortraitCrop)
        this.forceLandscapeCrop = findAssetById.getAssetById(CropAspectAsset::class.java, forceLandscapeCrop)

        if (this.forceLandscapeCrop == null) {
            Log.e("PESDK", "${forceLandscapeCrop}Can't find aspect asset with id:")
            this.forceLandscapeCrop = this.forcePortraitCrop
        }
        if (this.forcePortraitCrop == null) {
            Log.e("PESDK", "${forcePortraitCrop}Can't find aspect asset with id:")
            this.forcePortraitCrop = this.forceLandscapeCrop
        }
    }

    /**
     * The transform values are reset only when the TRANSFORM feature is licensed; super.reset()
     * runs either way.
     */
    override fun reset() {
        super.reset()
        if (isAllowedWithLicensed()) {
            resetAll()
        }
    }

    open fun resetAll() {
        isCropMaskEnabled = false
        shouldExportWithCropMask = false
        resetRotation()
        resetCrop()
    }

    /**
     * Puts the crop back to the full image with no aspect, then sends ASPECT and CROP_RECT.
     */
    open fun resetCrop() {
        aspect = null
        aspectRationValue = -1.0
        hasFixedAspect = false
        currentRelativeCropRect = RelativeRectFast(0.0, 0.0, 1.0, 1.0, 1.0)
        isCropRectCacheValid.set(false)
        dispatchEvent(Event.ASPECT)
        dispatchEvent(Event.CROP_RECT)
    }

    /**
     * rotation = 0 already zeroes both orientation fields, so the final orientationRotation = 0
     * has the same parity and only re-dispatches events, without swapping the crop.
     */
    open fun resetRotation() {
        rotation = 0f
        isHorizontalFlipped = false
        orientationRotation = 0
    }

    open fun hasFixedAspect(): Boolean {
        return hasFixedAspect
    }

    /**
     * Uncached path: converts the relative crop into pixels for the given image rect, and applies
     * aspect and rotation limits only when forceLimitAndAspect is true.
     */
    open fun getCropRect(multiRect: MultiRect, imageRect: Rect, forceLimitAndAspect: Boolean = true): MultiRect {
        currentRelativeCropRect.getMultiRect(multiRect, imageRect)
        if (forceLimitAndAspect) {
            checkCropRectLimits(multiRect, imageRect)
        }
        return multiRect
    }

    /**
     * Fast path under the read lock copies the cached rect when it is valid and not empty.
     */
    open fun getCropRect(multiRect: MultiRect): MultiRect {
        cropCacheLock.read {
            if (isCropRectCacheValid.get() && !cropRectCache.isEmpty) {
                multiRect.set(cropRectCache)
                return multiRect
            }
        }
        // Under the write lock, compareAndSet marks the cache valid. Whichever thread flips the
        // flag, or finds the cache empty, computes into multiRect and stores a copy; any other
        // thread copies the cached result.
        cropCacheLock.write {
            if (isCropRectCacheValid.compareAndSet(false, true) || cropRectCache.isEmpty) {
                imageLock.read {
                    cropRectCache.set(getCropRect(multiRect, getImageRect()))
                    isCropRectCacheValid.set(true)
                }
            } else
                multiRect.set(cropRectCache)
        }
        return multiRect
    }

    /**
     * The rect comes from MultiRect.obtain, and callers in this class recycle it after use.
     */
    open fun obtainCropRect(): MultiRect {
        val rect = MultiRect.obtain()
        return getCropRect(rect)
    }

    /**
     * Converts a pixel rect back to relative coordinates in the current instance, then goes
     * through the relativeCropRect setter so the minimum size, cache reset and event still apply.
     */
    open fun setCropRect(cropRect: MultiRect) {
        val cropRect1 = currentRelativeCropRect
        imageLock.read {
            cropRect1.set(getImageRect(), cropRect)
        }
        relativeCropRect = cropRect1
    }

    open fun setCropRect(cropRect: MultiRect, imageRect: Rect) {
        val cropRect1 = currentRelativeCropRect
        imageLock.read {
            cropRect1.set(imageRect, cropRect)
        }
        relativeCropRect = cropRect1
    }

    /**
     * Builds a new image transformation from the current crop centre, rotation and flip, and maps
     * the crop through it.
     */
    open fun getFitRect(cropRect: MultiRect): MultiRect {
        val transformation = obtainImageTransformation()
        return imageLock.read {
            getFitRect(cropRect, transformation, getImageRect())
        }
    }

    open fun getFitRect(cropRect: MultiRect, transformation: Transformation): MultiRect = imageLock.read {
        getFitRect(cropRect, transformation, getImageRect())
    }

    /**
     * Fills cropRect with the limited crop for imageRect and maps it through the transformation
     * without rotation, which gives the crop in that transformation's target space.
     */
    open fun getFitRect(cropRect: MultiRect, transformation: Transformation, imageRect: Rect): MultiRect {
        getCropRect(cropRect, imageRect)
        transformation.mapRectWithoutRotation(cropRect, false)
        return cropRect
    }

    open fun obtainFitRect(transformation: Transformation): MultiRect = imageLock.read {
        getFitRect(MultiRect.obtain(), transformation, getImageRect())
    }

    /**
     * The inverse of getFitRect: the screen rect is mapped back through the inverted
     * transformation into image pixels, then stored as the relative crop.
     */
    open fun setFitRect(transformation: Transformation, screenRect: MultiRect) {
        translateAllocation.set(screenRect)
        val inverted = transformation.obtainInverted()
        inverted.mapRectWithoutRotation(translateAllocation, false)
        inverted.recycle()

        imageLock.read {
            currentRelativeCropRect.set(getImageRect(), translateAllocation)
        }
        relativeCropRect = currentRelativeCropRect
    }

    override fun isSingleton(): Boolean {
        return true
    }

    override fun getLayerToolId(): String {
        return "imgly_tool_transform"
    }

    /**
     * Fixed canvas mode value passed to the layer framework.
     */
    override fun layerCanvasMode(): Int? {
        return 48
    }

    override fun createLayer() = TransformUILayer(settingsHandler)

    override fun bringToFront() {}

    /**
     * True when any of these holds: the crop differs from the full image, the offset exceeds 0.001
     * degrees, a non-free aspect is set, the orientation is not 0, or the image is flipped.
     */
    override fun hasNonDefaults() =
        !(currentRelativeCropRect.similarValues(0.0, 0.0, 1.0, 1.0) &&
            !(abs(orientationOffset) > 0.001f) &&
            (aspect == null || aspect != null && aspect!!.isFreeCrop) &&
            orientationRotationValue == 0 && !horizontalFlippedValue)

    override fun clone(): Any {
        return super.clone()
    }

    override fun onBind(stateHandler: StateHandler) {
        super.onBind(stateHandler)
    }

    /**
     * Runs on LoadState.SOURCE_INFO. The new size is stored under the write lock before
     * applyAspect(aspectConfig), because aspectConfig measures the crop against imageRect.
     */
    @OnEvent("LoadState.SOURCE_INFO")
    open fun onImageRectChanged(loadState: LoadState) {
        val sourceSize = loadState.sourceSize
        imageLock.write {
            getImageRect().set(0, 0, sourceSize.width, sourceSize.height)
            isCropRectCacheValid.set(false)
        }
        applyAspect(aspectConfig)
        // Example: a 1000x800 source gives 64 / 800 = 0.08; a 50x40 source gives 1.6, which butMax
        // caps at 1.0.
        minRelativeSize = 64.0 / min(sourceSize.width, sourceSize.height)
        minRelativeSize = minRelativeSize.butMax(1.0)
        // Saves the state with the aspect and size in place, so later reverts return here.
        saveInitState()
    }

    /**
     * Compares the unclamped crop with the aspect's ratio. Example: aspect 1.0 against a 400x300
     * crop gives a difference of 0.333 > 0.01, so true; free crop always gives false.
     */
    open fun needForceCrop(): Boolean {
        var crop: CropAspectAsset? = aspect
        if (crop == null) {
            crop = aspectConfig
        }

        val r = getCropRect(MultiRect.obtain(), getImageRect(), false)

        val cropWidth = r.width()
        val cropHeight = r.height()
        val cropAspect = cropWidth / cropHeight

        r.recycle()
        val aspectDiff = abs(crop.aspect - cropAspect)
        return !crop.isFreeCrop && aspectDiff > .01
    }

    final override fun isAllowedWithLicensed(): Boolean {
        return hasFeature(Feature.TRANSFORM)
    }

    /**
     * With the image flipped, the steps run the other way (0 to 270) so the visible turn stays
     * clockwise; values outside the four quarters map to 0.
     */
    open fun changeOrientationCW() {
        val rotation =
            if (isHorizontalFlipped)
                when (orientationRotation) {
                    0 -> 270
                    90 -> 0
                    180 -> 90
                    270 -> 180
                    else -> 0 // should never happen
                }
            else
                when (orientationRotation) {
                    0 -> 90
                    90 -> 180
                    180 -> 270
                    270 -> 0
                    else -> 0 // should never happen
                }
        orientationRotation = rotation
    }

    /**
     * Mirror of changeOrientationCW: unflipped 0 goes to 270, flipped 0 goes to 90.
     */
    open fun changeOrientationCCW() {
        val rotation =
            if (isHorizontalFlipped)
                when (orientationRotation) {
                    0 -> 90
                    90 -> 180
                    180 -> 270
                    270 -> 0
                    else -> 0 // should never happen
                }
            else
                when (orientationRotation) {
                    0 -> 270
                    90 -> 0
                    180 -> 90
                    270 -> 180
                    else -> 0 // should never happen
                }
        orientationRotation = rotation
    }

    override fun getScaleDownFactor(): Float {
        return DOWN_SCALE_FACTOR_IN_CROP_MODE
    }

    /**
     * The cache may hold a rect from the discarded state, so it is marked stale after reverting.
     */
    override fun revertState(saveState: Settings.SaveState) {
        super.revertState(saveState)
        isCropRectCacheValid.set(false)
    }

    open fun notifyCropChanged() {
        dispatchEvent(Event.CROP_RECT)
    }

    /**
     * Writes the limited crop for imageRect back as the stored relative crop and returns that same
     * instance, so later changes to it affect the settings.
     */
    open fun getRelativeCropRectInLimits(imageRect: Rect): RelativeRectFast {
        val rect = MultiRect.obtain()
        val cropRect = getCropRect(rect, imageRect)

        val relative = currentRelativeCropRect
        relative.set(imageRect, cropRect)
        relativeCropRect = relative
        cropRect.recycle()

        isCropRectCacheValid.set(false)
        return relative
    }

    /**
     * Rotates about the current crop centre and then mirrors horizontally about the same point
     * when flipped; the returned object comes from Transformation.obtain.
     */
    open fun obtainImageTransformation(): Transformation {
        val cropMultiRect = obtainCropRect()
        val centerX = cropMultiRect.centerX()
        val centerY = cropMultiRect.centerY()
        cropMultiRect.recycle()

        val transformation = Transformation.obtain()
        transformation.setRotate(rotation, centerX, centerY)
        if (isHorizontalFlipped) transformation.postScale(-1F, 1F, centerX, centerY)
        return transformation
    }

    /**
     * The Event class holds the [Event.CLASS] and all event names of this class.
     */
    @ImglyEvents
    object Event {
        /**
         * Prefix of all events of [TransformSettings].
         */
        private const val CLASS: String = "TransformSettings"

        /**
         * Event name for changes of the image transformation.
         *
         * Use in the [OnEvent] annotation
         */
        const val TRANSFORMATION: String = "TransformSettings.TRANSFORMATION"

        /**
         * The event is triggered once the crop rect has been reset or changed.
         *
         * Use in the [OnEvent] annotation
         */
        const val CROP_RECT: String = "TransformSettings.CROP_RECT"

        /**
         * The event is triggered each time the relative crop rect is set.
         *
         * Use in the [OnEvent] annotation
         */
        const val CROP_RECT_TRANSLATE: String = "TransformSettings.CROP_RECT_TRANSLATE"

        /**
         * The event is triggered each time the rotation is changed.
         *
         * Use in the [OnEvent] annotation
         */
        const val ROTATION: String = "TransformSettings.ROTATION"

        /**
         * The event is triggered each time the image is flipped.
         *
         * Use in the [OnEvent] annotation
         */
        const val HORIZONTAL_FLIP: String = "TransformSettings.HORIZONTAL_FLIP"

        /**
         * The event is triggered if the crop aspect is changed
         *
         * Use in the [OnEvent] annotation
         */
        const val ASPECT: String = "TransformSettings.ASPECT"

        /**
         * The event is triggered if the state has reverted
         *
         * Use in the [OnEvent] annotation
         */
        const val STATE_REVERTED: String = "TransformSettings.STATE_REVERTED"

        /**
         * The event is triggered if the orientation is changed
         *
         * Use in the [OnEvent] annotation
         */
        const val ORIENTATION: String = "TransformSettings.ORIENTATION"

        /**
         * The event is triggered if the orientation offset is changed
         *
         * Use in the [OnEvent] annotation
         */
        const val ORIENTATION_OFFSET: String = "TransformSettings.ORIENTATION_OFFSET"
    }

    companion object {
        /**
         * Scale down factor returned by [getScaleDownFactor].
         */
        @JvmField
        var DOWN_SCALE_FACTOR_IN_CROP_MODE = 1.25f

        /**
         * Parcelable creator that rebuilds settings through the Parcel constructor, which also
         * sends CROP_RECT.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TransformSettings> = object : Parcelable.Creator<TransformSettings> {
            override fun createFromParcel(source: Parcel): TransformSettings {
                return TransformSettings(source)
            }

            override fun newArray(size: Int): Array<TransformSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
