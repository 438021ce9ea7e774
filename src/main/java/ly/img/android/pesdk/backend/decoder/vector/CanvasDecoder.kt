/*
 * Renders a drawable that paints onto a canvas into bitmaps at any size or region. The drawable is
 * built lazily by reflection from drawClass and cached in drawInstance, falling back to
 * brokenDrawable when it cannot be created. Each bitmap request works out a sample size, then
 * drawAsBitmap allocates a bitmap of the scaled slice or full size and lets the drawable paint
 * into it. decodeSize reads the drawable's lazily computed size off the UI thread. invalidate
 * drops the cached drawable so the next access rebuilds it.
 */
package ly.img.android.pesdk.backend.decoder.vector

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.Paint
import android.text.TextPaint
import android.util.Log

import androidx.annotation.Keep

import java.lang.ref.WeakReference

import kotlin.concurrent.thread
import kotlin.math.ceil
import kotlin.math.roundToInt

import ly.img.android.IMGLY
import ly.img.android.pesdk.backend.decoder.Decoder
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.constant.DrawableState
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.BitmapFactoryUtils
import ly.img.android.pesdk.utils.SingletonReference
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.Trace

@Keep
open class CanvasDecoder(context: Context, drawClass: Class<out CanvasDecoderDrawable>) : Decoder() {

    /**
     * Held weakly, so if the context has been collected, get() yields null and the Context
     * constructor receives null.
     */
    private val contextValue: WeakReference<Context> = WeakReference(context)
    private var drawClass: Class<out CanvasDecoderDrawable> = drawClass
    /**
     * Fallback returned when drawClass cannot be instantiated: a fixed 1024x1024 black square with
     * three centred white lines of text.
     */
    private val brokenDrawable = object : CanvasDecoderDrawable(context) {
        override fun calculateSize(): ImageSize {
            return ImageSize(1024, 1024)
        }

        override fun draw(canvas: Canvas) {
            val paint = TextPaint().apply {
                color = Color.BLACK
                textSize = 100f
                textAlign = Paint.Align.CENTER
            }

            canvas.drawRect(0f, 0f, 1024f, 1024f, paint)
            paint.color = Color.WHITE
            // fontHigh is one line's height. Starting 1.5 lines above the centre of 512 and
            // stepping down one line each time puts the three baselines at 512-1.5h, 512-0.5h and
            // 512+0.5h.
            val fontHigh = (paint.fontMetrics.bottom - paint.fontMetrics.top)
            var y = 512f
            y -= fontHigh * 1.5f
            canvas.drawText("Can't create Class", 512f, y, paint)
            y += fontHigh
            canvas.drawText("this could be a", 512f, y, paint)
            y += fontHigh
            canvas.drawText("Proguard/R8 Issue", 512f, y, paint)
        }
    }
    /**
     * Tries a constructor taking only a Context first, and on NoSuchMethodException falls back to
     * the no-argument constructor. An InstantiationException there, or any other exception from
     * the first attempt, logs and yields brokenDrawable.
     */
    internal val drawInstance: SingletonReference<CanvasDecoderDrawable?> = SingletonReference {
        try {
            return@SingletonReference drawClass.getConstructor(Context::class.java).newInstance(contextValue.get())
        } catch (e: NoSuchMethodException) {
            try {
                @Suppress("DEPRECATION")
                return@SingletonReference drawClass.newInstance()
            } catch (e: InstantiationException) {
                val CLASS_ERROR: String =
                    """
                    Can't create new ${drawClass.name}(context),
                    because you need a constructor with the context parameter only OR without any parameter.
                    If you have this constructor this could be a proguard issue.
                 """
                Log.e(
                    "FATAL EXCEPTION", CLASS_ERROR.trimIndent() + "\n", e
                )
                return@SingletonReference brokenDrawable
            }

        } catch (e: Exception) {
            Log.e("FATAL EXCEPTION", "Can't create " + "CanvasDecoder.Drawable" + " instance, because", e)
            return@SingletonReference  brokenDrawable
        }
    }

    /**
     * Bitmap size is the slice (or full size) divided by sampleSize, rounded and at least 1 px;
     * e.g. a 1000x500 slice at sampleSize 2 gives 500x250.
     */
    private fun drawAsBitmap(slice: MultiRect?, sampleSize: Float): Bitmap {
        val outputBitmap: Bitmap
        val canvas: Canvas
        if (slice != null) {
            outputBitmap = Bitmap.createBitmap(
                (slice.width() / sampleSize).roundToInt().butMin(1),
                (slice.height() / sampleSize).roundToInt().butMin(1),
                Bitmap.Config.ARGB_8888
            )
            canvas = Canvas(outputBitmap)
            // Translating before scaling maps a full-size x to (x - left) / sampleSize, so the
            // slice's top-left lands at the bitmap origin.
            canvas.translate(-slice.left / sampleSize, -slice.top / sampleSize)
        } else {
            outputBitmap = Bitmap.createBitmap(
                (size.width / sampleSize).roundToInt().butMin(1),
                (size.height / sampleSize).roundToInt().butMin(1),
                Bitmap.Config.ARGB_8888
            )
            canvas = Canvas(outputBitmap)
        }

        canvas.save()
        val scale = 1f / sampleSize
        try {
            canvas.scale(scale, scale)
            // With a null drawable the bitmap stays fully transparent.
            drawInstance.value?.draw(canvas)
        } finally {
            canvas.restore()
        }

        canvas.setBitmap(null)


        return outputBitmap
    }

    /** @param bounds on what area of the fullSize image rect we will operate
     *  @param region a child rect of bounds itself
     *  @return the returned rect is in relativeValue coordinates to bounds**/
    fun calculateImageSlice(bounds: RectF, region: RectF): MultiRect {
        //+ Calculate the correct size of the bitmap we want
        val imageSize = bounds.run {
            // Region is shifted into bounds-relative coordinates, then scaled by the sample value.
            // For example, region (150,150,350,350) in bounds starting at (100,100) becomes
            // (50,50,250,250) before scaling.
            calculateExactSample(width(), height(), true).run { MultiRect.obtain(region).apply {
                offset(-bounds.left, -bounds.top)
                scaleSize(this@run)
            } }
        }

        return imageSize
    }

    override fun decodeSize(): ImageSize {
        // On the UI thread the size is computed on a worker thread while this thread blocks until
        // the job finishes. Any exception yields ImageSize.ZERO.
        if (ThreadUtils.thisIsUiThread()) {
            Log.e("CanvasDrawable", Trace.stackAll() + "DecodeSize in mainThread not allowed\n")
            try {
                val sync = ThreadUtils.ThreadSync()

                sync.startJob()
                thread {
                    val output = drawInstance.value?.size ?: ImageSize.ZERO
                    sync.jobDone(output)
                }
                return sync.waitForJob() as ImageSize
            } catch (e: Exception) {
                e.printStackTrace()
                return ImageSize.ZERO
            }
        } else {
            return drawInstance.value?.size ?: ImageSize.ZERO
        }
    }

    override fun getBitmap(boundsWidth: Int, boundsHeight: Int, fitIntoBounds: Boolean, drawableState: DrawableState?): Bitmap {
        // fitIntoBounds and drawableState are not used. The whole image is drawn at the sample for
        // these bounds.
        val sampleSize = calculateExactSample(boundsWidth.toFloat(), boundsHeight.toFloat(), true)
        return drawAsBitmap(null, sampleSize)
    }

    /**
     * Returns a placeholder icon rather than a rendering of the drawable.
     */
    override val drawable: Drawable
        get() {
            Log.w("IMGLY", "getDrawable is not implemented for CanvasDecoder.")
            return BitmapDrawable(IMGLY.getAppResource(), BitmapFactoryUtils.missingOrBrokenIcon())
        }

    open fun invalidate() {
        // The next drawInstance.value creates a fresh instance, whose lazy size is computed anew.
        drawInstance.forceDestroy()
        invalidateSize()
    }

    override fun isVector(): Boolean {
        return true
    }

    override fun getBitmap(bounds: RectF, region: RectF): Bitmap {
        val slice = calculateImageSlice(bounds, region)
        val sampleSize = calculateExactSample(bounds.width(), bounds.height(), true)
        val outputBitmap = drawAsBitmap(slice, sampleSize)

        // The slice comes from MultiRect.obtain here and is recycled once drawn. drawAsBitmap
        // keeps no reference to it.
        slice.recycle()
        return outputBitmap
    }

    override fun getBitmap(slice: MultiRect, sampleSize: Int): Bitmap {
        // The caller's slice is not recycled here.
        return drawAsBitmap(slice, sampleSize.toFloat())
    }

    companion object {
        private val density: Float = IMGLY.getAppResource().displayMetrics.density
        /**
         * ceil(32 * 512 * density * density); e.g. density 2 gives 65536.
         */
        private val maxCacheSize: Int = ceil((32 * 512 * density).toDouble() * density).toInt()
    }
}
