package ly.img.android.pesdk.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * The preview of a crop ratio in the crop list: the outline of a rectangle of that [setAspect] ratio,
 * as large as fits the view.
 */
open class CropAspectView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  private var aspect = 1f
  private val rect = RectF()
  private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.STROKE
    strokeWidth = 2 * resources.displayMetrics.density
    color = Color.WHITE
  }

  /** Width / height of the rectangle shown. */
  fun setAspect(aspect: Float) {
    this.aspect = aspect
    invalidate()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    val inset = paint.strokeWidth
    val maxWidth = width - paddingLeft - paddingRight - 2 * inset
    val maxHeight = height - paddingTop - paddingBottom - 2 * inset
    if (maxWidth <= 0 || maxHeight <= 0 || aspect <= 0) return
    val scale = min(maxWidth / aspect, maxHeight)
    val w = scale * aspect
    val h = scale
    val cx = paddingLeft + inset + maxWidth / 2
    val cy = paddingTop + inset + maxHeight / 2
    rect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2)
    canvas.drawRect(rect, paint)
  }
}
