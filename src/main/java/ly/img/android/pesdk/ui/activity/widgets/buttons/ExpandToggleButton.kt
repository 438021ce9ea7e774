package ly.img.android.pesdk.ui.activity.widgets.buttons

import android.content.Context
import android.util.AttributeSet

/** The toggle that opens and closes the camera's filter list. */
open class ExpandToggleButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : android.widget.ToggleButton(context, attrs)
