/*
 * Shows a bitmap, a drawable, a resource or an ImageSource, and renders sources that need decoding
 * on a background thread before they are applied on the main thread. Each request becomes a
 * ContentInfo. loadContent holds the request still being loaded and currentContent holds the last
 * one passed to setContent. The worker reads loadContent, renders it to the destination size, and
 * hands the result back with the same id. A result whose id no longer matches is dropped.
 * ProviderState updates reload the current source if it uses that provider, and the first non-zero
 * size restarts a pending load.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import ly.img.android.IMGLY
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.state.ProviderState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.BitmapFactoryUtils
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * Like the name of this class says, this is a Android [View] class
 * that extends the [AppCompatImageView] and shows an optional [ImageSource].
 *
 * This view claims for the state handler to listen to
 * [ProviderState] updates that could
 * effect the output of an [ImageSource].
 */
open class ImageSourceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  AppCompatImageView(context, attrs, defStyleAttr), ProviderState.OnProviderUpdate {

  private var product: IMGLYProduct = IMGLYProduct.getProductOfContext(context)

  /**
   * Set to <code>true</code> to force this View to hold the old image,
   * till a new is fully loaded.
   */
  var lazyUpdate = false

  /**
   * This is null when the view context has no StateHandler; the attach and detach listener calls
   * then do nothing.
   */
  val stateHandler: StateHandler? = try {
    StateHandler.findInViewContext(context)
  } catch (e: StateHandler.StateHandlerNotFoundException) {
    null
  }

  private val backgroundWatch = object : ThreadUtils.ReplaceThreadRunnable(
    "ImageSourceView-SourceLoader" + System.identityHashCode(this) + System.identityHashCode(null)
  ) {
    override fun run() {
      // The pending request is read on the main thread; if a direct bitmap, resource or drawable
      // has cleared it since, the worker does nothing.
      val loadContent = ThreadUtils.syncWithMainThread { this@ImageSourceView.loadContent } ?: return

      val imageSource = loadContent.imageSource
      if (imageSource != null) {
        var content = loadContent
        val size = content.destinationSize

        // With a zero size the unrendered request is handed back unchanged, which setContent
        // ignores because its source equals currentContent's; onSizeChanged restarts the load once
        // the view has a size.
        if (!size.isZero()) {
          // Animated GIFs need ANIMATE_GIF, a product other than PESDK and GIF format; the
          // source's own drawable is then used without rendering.
          val animatedGif = ANIMATE_GIF && product != IMGLYProduct.PESDK && imageSource.imageFormat == ImageFileFormat.GIF
          val statefulBit = imageSource.isStateful()

          // The result copies the request's id so setContentFromWorker can match it, and it
          // carries a bitmap or drawable so setContent shows it directly and clears loadContent.
          content = if (animatedGif) {
            ContentInfo(loadContent.id, drawable = imageSource.drawable, imageSource = imageSource)
          } else if (statefulBit) {
            val stateListDrawable = imageSource.createStateListDrawable(size)

            ContentInfo(loadContent.id, drawable = stateListDrawable, imageSource = imageSource)
          } else {
            ContentInfo(loadContent.id,
              bitmap = imageSource.getBitmap(size.width, size.height, true, drawableState), imageSource = imageSource)
          }
        }

        setContentFromWorker(content)
      }
    }
  }

  /**
   * This is non-null only while a background load is pending.
   */
  @Volatile
  internal var loadContent: ContentInfo? = null

  @Volatile
  private var currentContent: ContentInfo? = null

  /**
   * It is incremented by every ContentInfo built without an explicit id, so later requests get
   * higher ids.
   */
  private var loadId = 0

  /**
   * Holds the content set in the image view.
   * Image sources may be loaded in the background and then set by the main thread.
   */
  inner class ContentInfo(
    val id: Int = loadId++,
    val resource: Int = 0,
    val bitmap: Bitmap? = null,
    val drawable: Drawable? = null,
    val imageSource: ImageSource? = null) {

    /**
     * Only sources that have a resource id and are static images skip the worker; setContent shows
     * their resource directly.
     */
    val loadInBackground: Boolean = imageSource != null && (!imageSource.hasResourceId() || !imageSource.isStaticImage())

    /**
     * This is captured when the ContentInfo is built: any scale type except CENTER renders at the
     * view's size.
     */
    private val isScaled: Boolean = scaleType != ImageView.ScaleType.CENTER
    /**
     * A non-zero size is cached. If the width read here is not positive, the size is read again on
     * the main thread, and a zero result is retried on the next read.
     */
    private var viewSize: ImageSize = ImageSize(0, 0)
      get() {
        if (field.isZero()) {
          val viewWidth: Int = width
          val viewHeight: Int = height
          if (viewWidth > 0 && viewHeight > 0) {
            field = ImageSize(viewWidth, viewHeight)
          } else {
            ThreadUtils.syncWithMainThread { viewSize = ImageSize((this@ImageSourceView).width, (this@ImageSourceView).height) }
          }
        }

        return field
      }

    /**
     * The first non-zero value is cached. For example, with CENTER scaling and a drawable whose
     * intrinsic size is 64 by -1 in a 200 by 100 view, the result is 64 by 100.
     */
    var destinationSize: ImageSize = ImageSize(0, 0)
      get() {
        if (field.isZero()) {
          field = when {
            isScaled -> viewSize
            bitmap != null -> ImageSize(bitmap.width, bitmap.height)
            drawable != null -> {
              val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else viewSize.width
              val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else viewSize.height

              ImageSize(width, height)
            }
            // decodeSize returns width and height as the first two array elements.
            resource != 0 -> BitmapFactoryUtils.decodeSize(IMGLY.appResource, resource).let { ImageSize(it[0], it[1]) }
            imageSource != null -> imageSource.size
            else -> ImageSize(1, 1)
          }
        }

        return field
      }
  }

  override fun setImageBitmap(bitmap: Bitmap?) {
    setContent(ContentInfo(bitmap = bitmap))
  }

  override fun setImageDrawable(drawable: Drawable?) {
    setContent(ContentInfo(drawable = drawable))
  }

  override fun setImageResource(resourceId: Int) {
    setContent(ContentInfo(resource = resourceId))
  }

  /**
   * The source gets the view's context before it is wrapped in a request.
   */
  fun setImageSource(source: ImageSource?) {
    source?.setContext(context)
    setContent(ContentInfo(imageSource = source))
  }

  /**
   * The branches are checked in order: bitmap, then resource, then drawable, then image source. A
   * request with none of these set leaves the shown image unchanged but still becomes
   * currentContent.
   */
  private fun setContent(content: ContentInfo) {
    when {
      content.bitmap != null -> {
        loadContent = null
        super.setImageBitmap(content.bitmap)
      }
      content.resource != 0 -> {
        loadContent = null
        super.setImageResource(content.resource)
      }
      content.drawable != null -> {
        loadContent = null
        super.setImageDrawable(content.drawable)
      }
      content.imageSource != null -> {
        // A source equal to the current one is ignored, which is why onProviderUpdate clears
        // currentContent before reloading.
        if (content.imageSource != currentContent?.imageSource) {
          if (content.loadInBackground) {
            loadContent = content
            // Without lazyUpdate the old image is cleared at once instead of staying until the new
            // one arrives.
            if (!lazyUpdate)
              super.setImageDrawable(null)
            backgroundWatch.invoke()
          } else {
            loadContent = null
            super.setImageResource(content.imageSource.resourceId)
          }
        }
      }
    }

    currentContent = content
  }

  internal fun setContentFromWorker(result: ContentInfo) {
    // A stale result is dropped, and if a newer request is pending the worker is started again to
    // load it.
    ThreadUtils.syncWithMainThread { if (loadContent?.id == result.id) setContent(result) else if (loadContent != null) backgroundWatch.invoke() }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    stateHandler?.get(ProviderState::class)?.addProviderUpdateListener(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    stateHandler?.get(ProviderState::class)?.removeProviderUpdateListener(this)
  }

  override fun onProviderUpdate(providerName: String) {
    // Only the current source is checked, and only if it uses the updated provider is it
    // invalidated and loaded again.
    val source = currentContent?.imageSource ?: return
    if (source.hasProvider(providerName)) {
      source.invalidate()
      currentContent = null // force reload
      setImageSource(source)
    }
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)

    // This fires only when the view goes from no size to a positive size, resuming a load that
    // returned early at zero size.
    if (oldw <= 0 && oldh <= 0 && w > 0 && h > 0) {
      if (loadContent != null)
        backgroundWatch.invoke()
    }
  }

  companion object {
    /**
     * Setting this [ANIMATE_GIF] to `true` will enable animated gif support.
     *
     * @see ImageSourceView
     */
    @JvmField
    var ANIMATE_GIF = true
  }

}
