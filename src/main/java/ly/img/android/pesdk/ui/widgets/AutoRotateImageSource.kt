package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet

/** An image view for buttons that keep upright while the screen orientation is locked. */
open class AutoRotateImageSource @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImageSourceView(context, attrs, defStyleAttr)
