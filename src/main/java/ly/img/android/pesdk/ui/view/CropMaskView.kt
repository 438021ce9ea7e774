package ly.img.android.pesdk.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/** The preview of a crop mask in the crop mask list; it shows the item's thumbnail. */
open class CropMaskView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr)
