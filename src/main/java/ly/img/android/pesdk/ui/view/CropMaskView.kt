package ly.img.android.pesdk.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The preview of a crop mask in the crop mask list (its thumbnail is drawn by the item). */
open class CropMaskView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
